// Stand-in for ByteDance BDConvert (ad conversion attribution SDK): accepts the init and logs it.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final String TAG = "BDConvert";
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, AppLog appLogInstance) {
        Log.i(TAG, "init");
    }
}
