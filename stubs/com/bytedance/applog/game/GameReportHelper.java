// Stand-in for ByteDance AppLog's GameReportHelper (game analytics events): accepts the events and logs them.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "onEventRegister: " + method + ", " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(TAG, "onEventLogin: " + method + ", " + isSuccess);
    }

    public static void onEventAddCart(String contentType, String contentName, String contentId, int contentNumber,
                                      boolean isSuccess) {
        Log.i(TAG, "onEventAddCart: " + contentType + ", " + contentName + ", " + contentId + ", " + contentNumber
                + ", " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(TAG, "onEventCreateGameRole: " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "onEventUpdateLevel: " + level);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "onEventPurchase: " + contentType + ", " + contentName + ", " + contentId + ", " + contentNumber
                + ", " + paymentChannel + ", " + currency + ", " + isSuccess + ", " + currencyAmount);
    }
}
