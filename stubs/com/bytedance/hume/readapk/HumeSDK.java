// Stand-in for ByteDance HumeSDK (reads the ad sub-channel packed into the APK): no sub-channel here.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.i("HumeSDK", "getChannel: \"\"");
        return "";
    }
}
