/*
 * Loads key/value settings from an XML asset into two static maps and serves lookups from them.
 * readPoolSdkConfigData walks every start tag and stores each attribute name with its value passed
 * through LWSdkConfigTools.getDecString, so both maps end up with the same entries. Loading
 * happens once: later calls return early as soon as configMap holds anything.
 */
package com.talrolia.framework.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LWSdkConfig {

    private static HashMap<String, String> configMap   = null;
    private static HashMap<String, String> cpConfigMap = null;

    static {
        configMap = new HashMap<String, String>();
        cpConfigMap = new HashMap<String, String>();
    }

    /**
     * Synchronized so concurrent callers cannot parse twice. Any parse or IO error is only
     * printed, which leaves whatever attributes were read before it, and an empty result lets the
     * next call try again.
     */
    public static synchronized void readPoolSdkConfigData(Context context) {
        if (isLoadedConfig()) {
            return;
        }

        try (InputStream is = context.getResources().getAssets().open("")) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, "UTF-8");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String value = null;
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            value = xpp.getAttributeValue(i);
                            // The first occurrence of an attribute name wins, e.g. two tags both
                            // carrying the same attribute keep the value from the earlier tag.
                            if (!configMap.containsKey(xpp.getAttributeName(i))) {
                                configMap.put(xpp.getAttributeName(i),
                                        LWSdkConfigTools.getDecString(value));
                            }
                            if (!cpConfigMap.containsKey(xpp.getAttributeName(i))) {
                                cpConfigMap.put(xpp.getAttributeName(i),
                                        LWSdkConfigTools.getDecString(value));
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A missing key gives "" rather than null, so callers cannot tell an absent key from an empty
     * value.
     */
    public static String getConfigByKey(final String key) {
        if (configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return "";
    }

    public static String getCpConfigByKey(final String key) {
        if (cpConfigMap.containsKey(key)) {
            return cpConfigMap.get(key);
        }
        return "";
    }

    public static boolean isLoadedConfig() {
        if (configMap.isEmpty()) {
            return false;
        }
        return true;
    }
}
