/*
 * Reads the app's manifest meta-data through PackageManager and caches the Bundle in a static
 * field after the first lookup that returns one. The typed getters cast the raw value, so a
 * Boolean or Integer getter requires the value to be stored with that type, or a
 * ClassCastException is thrown. A missing key gives null, false, or the caller's default.
 */
package com.cyvano.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 
 *         读取应用 meta-data 的工具类
 */
public class XmlUtil {
	private static Bundle metaData;

	public static String getStringValue(Context context, String key) {
		Object value = getValue(context, key);
		// String.valueOf also accepts non-string entries, e.g. an integer 5 becomes "5".
		return value != null ? String.valueOf(value) : null;
	}

	public static boolean getBooleanValue(Context context, String key) {
		Object value = getValue(context, key);
		return value != null ? (Boolean) value : false;
	}

	public static int getIntValue(Context context, String key, int defValue) {
		Object value = getValue(context, key);
		return value != null ? (Integer) value : defValue;
	}

	private static Object getValue(Context context, String key) {
		Bundle data = getMetaData(context);
		return data != null ? data.get(key) : null;
	}

	private static Bundle getMetaData(Context context) {
		// Only a non-null Bundle is cached; if the manifest declares no meta-data or the lookup
		// fails, every call queries PackageManager again.
		if (metaData != null) {
			return metaData;
		}
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			metaData = applicationInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaData;
	}

}
