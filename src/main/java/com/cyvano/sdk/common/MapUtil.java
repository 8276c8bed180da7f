/*
 * Returns a copy of a map sorted by key in String natural order (UTF-16 code unit order, so "B"
 * comes before "a"). It returns null for null or empty input, and also when copying fails, in
 * which case it logs the error. For example, a null key makes compareTo throw.
 */
package com.cyvano.sdk.common;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class MapUtil {
	
	public static Map<String, Object> sortMapByKey(Map<String, Object> map) {

		try {
			if (map == null || map.isEmpty())
				return null;

			Map<String, Object> sortMap = new TreeMap<String, Object>(
					new MapKeyComparator());
			sortMap.putAll(map);
			return sortMap;
		} catch (Exception e) {
			LogUtil.e("sortMapByKey ERR." + " errMsg:" +

			e.getMessage());
		}
		return null;
	}

	
	static class MapKeyComparator implements Comparator<String> {

		@Override
		public int compare(String str1, String str2) {
			return str1.compareTo(str2);
		}
	}
}
