/*
 * Maps original host prefixes to ordered lists of replacement server domains, each a url and host
 * pair, so a request URL can be redirected by its prefix. setDomainJson parses fresh server data
 * and saves both JSON objects to preferences, and init rebuilds the same map from them on a later
 * start. parserDomain rebuilds the whole map under a lock, and getDomainBeans picks the list whose
 * prefix starts a given URL. The single shared instance holds the map for the process.
 */
package com.cyvano.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvano.sdk.common.GsonCreator;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainInfo {

    private static final String LWSDK_DOMAIN_KEY = "lwsdk_domain_key";// 存储服务器配置的域名
    private static final String LWSDK_DOMAIN_OLD_HOST = "lwsdk_domain_host";// 存储产品配置的域名

    private static final DomainInfo INSTANCE = new DomainInfo();

    // key为产品配置的域名，value为服务器域名列表（主，次，备）
    private Map<String, List<DomainBean>> hostDomainLists = new HashMap<>();

    public static DomainInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Restores the map saved by setDomainJson. If either stored string is empty, the map is left
     * as it is. A stored string that is not valid JSON fails before parsing starts, so the map is
     * also left untouched.
     */
    public void init(Context context) {
        String domainContent = PreferenceUtil.getString(context, LWSDK_DOMAIN_KEY);
        String mapHostContent = PreferenceUtil.getString(context, LWSDK_DOMAIN_OLD_HOST);
        try {
            if (TextUtils.isEmpty(domainContent) || TextUtils.isEmpty(mapHostContent)) {
                LogUtil.d("cache domain is empty");
                return;
            }

            parserDomain(new JSONObject(domainContent), new JSONObject(mapHostContent));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses before saving, so the in-memory map reflects the new data at once, and both objects
     * are then stored as text for init to reload. A null domain changes nothing.
     */
    public void setDomainJson(Context context, JSONObject domain, JSONObject mapHost) {
        if (domain != null) {
            parserDomain(domain, mapHost);
            PreferenceUtil.putString(context, LWSDK_DOMAIN_KEY, domain.toString());
            PreferenceUtil.putString(context, LWSDK_DOMAIN_OLD_HOST, mapHost.toString());
        }
    }

    private synchronized void parserDomain(JSONObject contentObject, JSONObject mapHost) {
        try {
            // 以防数据更新
            hostDomainLists.clear();

            Gson gson = GsonCreator.create();
            Iterator<String> iterator = mapHost.keys();

            // 获取服务器域名 ，遍历，json array转化为pojo对象
            while (iterator.hasNext()) {
                String domainKey = iterator.next();

                // A key with no array in contentObject gets no entry, so URLs with that prefix
                // fall through to null.
                JSONArray serverDomainArray = contentObject.optJSONArray(domainKey);

                if (serverDomainArray != null) {
                    List<DomainBean> listBeans = new ArrayList<>();
                    for(int i=0; i < serverDomainArray.length(); i++) {
                        // getString returns each element's JSON text, which Gson maps onto the url
                        // and host fields, and list order follows array order.
                        DomainBean domainBean = gson.fromJson(serverDomainArray.getString(i),DomainBean.class);
                        listBeans.add(domainBean);
                    }

                    // 将前缀（原始域名）和对应域名列表（主，次，备）存到map中
                    hostDomainLists.put(mapHost.optString(domainKey), listBeans);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<DomainBean> getDomainBeans(String curUrl) {
        // 为空直接取用原始域名
        if (hostDomainLists.size() == 0) {
            return null;
        }

        if (TextUtils.isEmpty(curUrl)) {
            return null;
        }

        Iterator<String> iterator = hostDomainLists.keySet().iterator();
        String url;

        while (iterator.hasNext()) {
            url = iterator.next();

            // HashMap iteration order is unspecified, so when two stored prefixes both match,
            // which list is returned is not fixed.
            if (curUrl.startsWith(url)) {
                return hostDomainLists.get(url);
            }
        }

        return null;
    }

    // 解析出 地址和host数据
    public static class DomainBean {

        public String url;
        public String host;

        public DomainBean(String url, String host) {
            this.url = url;
            this.host = host;
        }
    }
}
