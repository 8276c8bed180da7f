/*
 * Copies a map into a TreeMap ordered by ascending key, so iterating the result visits keys in
 * String order; e.g. keys b, a, B come out B, a, b because uppercase letters sort first. A null or
 * empty map, or any exception such as a null key during sorting, yields null, and the error is
 * logged.
 */
package com.talrolia.framework.utils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class LWSdkMapUtil {

    /**
     * 
     * [按照Map的 key 升序排序]
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {

        try {
            if (null == map || map.isEmpty()) {
                return null;
            }

            Map<String, Object> sortMap = new TreeMap<>(
                    new MapKeyComparator());

            sortMap.putAll(map);

            return sortMap;
        } catch (Exception e) {
            LWLog.logError("sortMapByKey ERR. errMsg:" + e.getMessage());
            return null;
        }

    }

    static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }
}
