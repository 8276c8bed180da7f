/*
 * Gates every log call on one static switch: i and e forward to it and et with the fixed tag,
 * while d and w log directly, each checking isShowLog.
 */
package com.cyvano.sdk.common;

import android.util.Log;

/**
 * SDK log helper: every message goes to android.util.Log under one tag, unless logging is switched
 * off with disableLog().
 */
public class LogUtil {
    private static final String TAG = "CYVANO_SDK";
    /**
     * Static and true by default, so logging is on until disableLog runs; the switch is shared
     * process-wide and is not synchronized.
     */
    private static boolean isShowLog = true;

    public static void enableLog() {
        isShowLog = true;
    }

    public static void disableLog() {
        isShowLog = false;
    }

    public static void i(String msg) {
        it(TAG, msg);
    }

    public static void e(String msg) {
        et(TAG, msg);
    }

    public static void d(String msg) {
        if (isShowLog) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isShowLog) {
            Log.w(TAG, msg);
        }
    }

    public static void it(String tag, String msg) {
        if (isShowLog) {
            Log.i(tag, msg);
        }
    }

    public static void et(String tag, String msg) {
        if (isShowLog) {
            Log.e(tag, msg);
        }
    }
}
