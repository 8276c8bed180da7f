package com.talrolia.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class LWSdkUtils {
    //框架服务器地址，isTest 为 "1" 时 LWSdk.init 换成测试地址
    public static String server_host = "https://server.example";

    //渠道层是否已初始化
    public static boolean hasInit = false;

    //是否横屏
    public static boolean isLandscape = false;

    /**
     * A random UUID made on the first call and kept in SharedPreferences, so every later call (and
     * launch) returns the same value.
     */
    public static String getRandomId(Context context) {
        // This uses its own preferences file, separate from PreferenceUtil's, so clearing one
        // leaves the other intact.
        SharedPreferences sp = context.getSharedPreferences("lw_sdk_pref", Context.MODE_PRIVATE);
        String randomId = sp.getString("random_id", "");
        if (randomId.isEmpty()) {
            randomId = UUID.randomUUID().toString();
            // apply makes the id visible to later reads in this process at once, even before it
            // reaches disk.
            sp.edit().putString("random_id", randomId).apply();
        }
        return randomId;
    }

    /**
     * "wifi", "mobile", "other" for another connected network, or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // "other" covers any connected type that is neither wifi nor mobile, such as ethernet.
        return "other";
    }
}
