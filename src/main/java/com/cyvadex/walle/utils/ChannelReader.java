/*
 * Reads an encoded channel string from the installed APK file and returns it decoded. Both methods
 * take the same steps and differ only in the numeric key passed to ApkBlockReader.readString. Each
 * locates the APK through ApplicationInfo.sourceDir, reads the string, strips quote and '#'
 * characters, then Base64-decodes it. A missing path, an empty read or a decode failure yields an
 * empty string, so neither method returns null.
 */
package com.cyvadex.walle.utils;

import apk.ApkBlockReader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;

/**
 * 读取渠道号
 *
 */
public final class ChannelReader {
    /**
     * If the application info cannot be read, the failure is only logged and sourceDir stays null,
     * so the APK read is skipped and the method returns an empty string.
     */
    public static String get(Context context) {
        String channel = null;

        String sourceDir = null;

        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            if (appinfo != null) {
                sourceDir = appinfo.sourceDir;
            }
        } catch (Exception e) {
            Log.d("异常", e.getMessage());
        }

        if (!TextUtils.isEmpty(sourceDir)) {
            channel = ApkBlockReader.readString(new File(sourceDir), 1896449981);
        }

        if (!TextUtils.isEmpty(channel)) {
            // Quote and '#' characters are stripped so only the Base64 text reaches the decoder;
            // for example, "\"YWJj#\"" becomes YWJj, which decodes to abc.
            channel = channel.replaceAll("\"", "");
            channel = channel.replaceAll("\\#", "");
        }

        try {
            if (TextUtils.isEmpty(channel)) {
                return "";
            } else {
                // The decoded bytes become a String in the platform default charset; a decode
                // exception falls to the catch and also returns an empty string.
                channel = new String(Base64.decode(channel.getBytes(), Base64.NO_WRAP));
                return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Performs the same steps as get, but reads with a different key.
     */
    public static String get2(Context context) {
        String channel = null;

        String sourceDir = null;

        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            if (appinfo != null) {
                sourceDir = appinfo.sourceDir;
            }
        } catch (Exception e) {
            Log.d("异常", e.getMessage());
        }

        if (!TextUtils.isEmpty(sourceDir)) {
            channel = ApkBlockReader.readString(new File(sourceDir), 2024121116);
        }

        if (!TextUtils.isEmpty(channel)) {
            channel = channel.replaceAll("\"", "");
            channel = channel.replaceAll("\\#", "");
        }

        try {
            if (TextUtils.isEmpty(channel)) {
                return "";
            } else {
                channel = new String(Base64.decode(channel.getBytes(), Base64.NO_WRAP));
                return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
