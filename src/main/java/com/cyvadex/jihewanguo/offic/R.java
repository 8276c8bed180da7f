package com.cyvadex.jihewanguo.offic;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int demo_icon = 2131099752;
  }

  public static final class id {
    private id() {}

    public static int adinit = 2131165243;

    public static int adload = 2131165244;

    public static int adshow = 2131165245;

    public static int checkid = 2131165288;

    public static int checkword = 2131165289;

    public static int create = 2131165295;

    public static int enter = 2131165306;

    public static int exit_game = 2131165324;

    public static int init = 2131165337;

    public static int levelup = 2131165354;

    public static int login = 2131165363;

    public static int logout = 2131165364;

    public static int main = 2131165365;

    public static int pay = 2131165379;

    public static int pay1 = 2131165380;

    public static int privacy = 2131165383;

    public static int shareimg = 2131165407;

    public static int sharetext = 2131165408;

    public static int shareurl = 2131165409;

    public static int showfloat = 2131165414;
  }

  public static final class layout {
    private layout() {}

    public static int demo_activity_main = 2131361822;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131558427;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131755008;

    public static int data_extraction_rules = 2131755009;
  }
}
