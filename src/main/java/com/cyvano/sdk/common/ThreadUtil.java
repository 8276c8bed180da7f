package com.cyvano.sdk.common;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * Posts the runnable to the main thread, even when already on it.
     */
    public static void runOnUiThread(Runnable r) {
        // Always posting means the runnable runs after the current main-thread work, never inline.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
