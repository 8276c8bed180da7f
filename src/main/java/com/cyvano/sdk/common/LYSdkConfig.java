/*
 * Loads configuration key/value pairs from an XML file in the app's assets into two static maps,
 * so the rest of the SDK can read them by key. readPoolSdkConfigData must run first; until it has
 * stored at least one attribute, both getters return an empty string. Every attribute of every
 * start tag is stored, and each value first goes through LYSdkConfigTools.getDecString. That call
 * returns the decrypted text, or the original value if decryption fails. Both maps receive the
 * same entries in the same pass.
 */
package com.cyvano.sdk.common;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 读取assets中的配置文件，作为获取配置的入口
 *
 * 配置文件格式，例：
 * <?xml version="1.0" encoding="utf-8"?>
 * <config key="value" key2="value2">
 * </config>
 * 使用：
 * step1：加载文件内容；
 * LYSdkConfig.readPoolSdkConfigData(context);
 * step2;
 * String key= getConfigByKey("keyname");
 *
 * 注意点：
 * 1.本类为静态类；
 * 2.属性值会先尝试解密，解密失败则使用原值；
 */
public class LYSdkConfig {
    /**
     * 作为存储的容器，属性键值对，相对于拿到xml文件中属性，然后使用
     */
    private static HashMap<String, String> configMap = new HashMap();
    
    /**
     * Filled in the same loop and with the same decoded values as configMap, and read only through
     * getCpConfigByKey.
     */
    private static HashMap<String, String> cpConfigMap = new HashMap();
    /*
     * 读取配置文件，解析后将其内所有字段名、值放入hashmap中， 供后续其它位置接口指调用。
     * */
    synchronized public static void readPoolSdkConfigData(
            Context context) {
        // Loaded state is judged only by configMap being non-empty, so an asset with no attributes
        // is re-read on every call; the synchronized method stops two threads from parsing at
        // once.
        if (isLoadedConfig())
            return;
        // try-with-resources closes the stream even when parsing throws; a missing asset or
        // malformed XML is only printed, so keys stored before the error stay in the maps.
        try (InputStream inputStream = context.getResources().getAssets().open(
                    ""
            )) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();//初始化
            factory.setNamespaceAware(true);		//命名空间是否感知
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inputStream, "UTF-8");		//设置输入文件
            //获取事件类型
            int evtType = xpp.getEventType();				//获取事件类型
            //读取事件
            while( evtType != XmlPullParser.END_DOCUMENT) {
                switch(evtType) {
                    case XmlPullParser.START_TAG:
                        // Attributes of every start tag are collected, not only the root
                        // element's.
                        for(int i=0; i< xpp.getAttributeCount(); i++) {
                        	String attrValue = xpp.getAttributeValue(i);
                            // The first value seen for a name wins: in <config a="x"><item
                            // a="y"/></config>, key a keeps the decoded "x".
                            if (!configMap.containsKey(xpp.getAttributeName(i))) {
                                configMap.put(xpp.getAttributeName(i),
                                        LYSdkConfigTools.getDecString(attrValue));
                            }
                            
                            if (!cpConfigMap.containsKey(xpp.getAttributeName(i))) {
                            	cpConfigMap.put(xpp.getAttributeName(i),
                            			LYSdkConfigTools.getDecString(attrValue));
                            }
                        }                     
                        break;
                }
                // next() moves to the following event; text, end-tag and other events fall through
                // the switch unchanged.
                evtType = xpp.next();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    
    /**
     * 获取key 获取对应值。
     *
     * @return 对应值，不存在时返回空字符串
     */
    public static String getConfigByKey(String key) {
        return LYSdkConfig.configMap.containsKey(key) ? LYSdkConfig.configMap
                .get(key) : "";
    }
    
    public static String getCpConfigByKey(String key) {
    	return LYSdkConfig.cpConfigMap.containsKey(key) ? LYSdkConfig.cpConfigMap
    			.get(key) : "";
    }

    /**
     * True as soon as one attribute has been stored, which is what lets readPoolSdkConfigData
     * return early.
     */
    public static boolean isLoadedConfig() {
        return !configMap.isEmpty();
    }
}
