package com.obdavex.shsg.lw.lw_sdk_assets;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int provider_paths = 2131492864;
  }
}
