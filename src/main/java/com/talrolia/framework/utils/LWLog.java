/*
 * Wraps android.util.Log info and error calls under one tag and emits them only while the static
 * isShowLog flag is on. The flag starts off, so nothing is logged until setIsShowLog(true) is
 * called.
 */
package com.talrolia.framework.utils;

import android.util.Log;

public class LWLog {
    //日志是否显示
    private static boolean isShowLog  = false;

    //日志TAg
    protected static String LOG_TAG           = "LW_SDK_dd";

    public static void logInfo(final String msg) {
        if (isShowLog) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void logError(final String msg) {
        if (isShowLog) {
            Log.e(LOG_TAG, msg);
        }
    }

    public static void logError(final String msg, Throwable tr) {
        if (isShowLog) {
            Log.e(LOG_TAG, msg, tr);
        }
    }

    public static void setIsShowLog(boolean v){
        isShowLog=v;
    }

}
