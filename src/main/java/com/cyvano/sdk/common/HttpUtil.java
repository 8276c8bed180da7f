/*
 * Sends SDK API requests with OkHttp. mPost adds shared device and app fields through
 * requestDataFormat, can sign and AES-encrypt the body, and passes it to post. When post is given
 * no callback of its own, it uses a RetryCallback. That callback resends to backup domains from
 * DomainInfo when the server returns an HTTP error. The signed get builds a sorted query string
 * and signs it. Callbacks run through ThreadUtil.runOnUiThread. ApiCallback failures carry -2 from
 * mPost and -1 from the signed get. BHttpCallback failures carry 4098, except that the plain get
 * passes the HTTP status for error responses.
 */
package com.cyvano.sdk.common;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvano.sdk.bean.DomainInfo;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.utils.Aes256;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    public static final MediaType JSON
            = MediaType.get("application/json");

    /**
     * One client per HttpUtil instance, used by both get methods and by post when a retry callback
     * is passed in.
     */
    OkHttpClient client = new OkHttpClient();


    /**
     * 发送请求并将参数存入Json，checkSign 为 true 时附加签名
     */
    public void mPost(String url, JSONObject json, final ApiCallback callback, Boolean checkSign) {
        // The caller's JSONObject is modified in place by requestDataFormat.
        String reqData = requestDataFormat(json,checkSign);
        LogUtil.d(url);
        post(url, reqData, new BHttpCallback() {

            @Override
            public void onResponse(String content) {
                LogUtil.i("request: " + reqData + "\nresponse: " + content);
                if (callback != null) {
                    callback.onSuccess(content);
                }
            }

            @Override
            public void onFailure(int code, IOException e) {
                LogUtil.i("request ERR,code:" + code + ",ErrMsg:" + e.getMessage());
                if (callback != null) {
                    // Network and HTTP errors both reach the caller as code -2 with the message
                    // text only. A null callback is tolerated in this overload.
                    callback.onFailure("request ERR,ErrMsg:" + e.getMessage(), -2);
                }
            }
        }, null);
    }

    /**
     * 发送请求并将参数存入Json，encode 为 true 时请求数据加密，响应中的 data 字段解密后回调
     */
    public void mPost(String url, JSONObject json, final ApiCallback callback, Boolean checkSign, Boolean encode) throws Exception {
        // The callback must be non-null here, since both paths below call it without a check.
        String reqData = requestDataFormat(json,checkSign);
        LogUtil.i(reqData);
        if (encode) {
            reqData = Aes256.encrypt(reqData, "AES_KEY_PLACEHOLDER");
            LogUtil.i(reqData);
        }
        LogUtil.i(url);
        // A final copy is needed because reqData is reassigned above and the anonymous callback
        // can capture only effectively final values.
        final String sentReqData = reqData;
        post(url, reqData, new BHttpCallback() {
            @Override
            public void onResponse(String content) {
                String decryptedData = null;
                try {
                    // The reply must be JSON with a "data" string, and it is decrypted whether or
                    // not encode was set.
                    decryptedData = Aes256.decrypt(new JSONObject(content).getString("data"));
                    LogUtil.i("request: " + sentReqData + "\nresponse: " + decryptedData);
                    // If onSuccess itself throws, decryptedData is already set, so the exception
                    // is printed but no failure is reported.
                    callback.onSuccess(decryptedData);


                } catch (Exception e) {
                    e.printStackTrace();
                    // decryptedData is still null when the reply had no data field or it failed to decrypt
                    if (decryptedData == null) {
                        callback.onFailure("response ERR,ErrMsg:" + e.getMessage(), -2);
                    }
                }
            }

            @Override
            public void onFailure(int code, IOException e) {
                LogUtil.i("request ERR,code:" + code + ",ErrMsg:" + e.getMessage());
                callback.onFailure("request ERR,ErrMsg:" + e.getMessage(), -2);
            }
        }, null);


    }

    public void mPost(String url, JSONObject json, final ApiCallback callback) {
        mPost(url, json, callback, false);
    }

    /**
     * Overwrites the listed keys on the caller's object and requires SdkProxyChannel's mContext to
     * be set. The sign is added last, so it covers every other field, including ts. On a
     * JSONException the partly filled object is still returned.
     */
    protected String requestDataFormat(JSONObject json,Boolean checkSign) {
        try {

            // optInt gives 0 for a missing or non-numeric ts, so in that case a fresh value is
            // added below. A numeric ts such as "1700" is kept as it is.
            int ts = json.optInt("ts");
            json.put("sub_chl", SdkProxyUtils.sub_channel);
            json.put("sdk_version", SdkProxyUtils.sdk_version);
            json.put("channel", SdkProxyUtils.channel);
            json.put("game",SdkConf.getInstance().getGameCode());
            json.put("source_id",SdkConf.getInstance().getSourceId());
            json.put("oaid", SdkProxyUtils.getOaId());
            json.put("package", SdkProxyChannel.getInstance().mContext.getPackageName());
            json.put("androidId",SdkProxyUtils.getAndroidId(SdkProxyChannel.getInstance().mContext));
            json.put("platform","android");
            json.put("device_brand",Build.BRAND);
            json.put("device_model",Build.MODEL);
            json.put("device_system","Android "+Build.VERSION.RELEASE);
            if (ts == 0) {
                json.put("ts",String.valueOf(TimeUtil.unixTime()));
            }
            if(checkSign){
                json.put("sign", getSign(json));
            }
        } catch (JSONException e) {
            LogUtil.e("requestDataFormat ERR | json:" + json.toString() + ",errMsg:" + e.getMessage());
        }
        return json.toString();
    }

    /**
     * Converts the JSON into a map with Gson. With an Object value type, Gson turns numbers into
     * Double, so 5 becomes 5.0 before signing. A RuntimeException yields an empty sign.
     */
    private String getSign(JSONObject json) {
        try {
            Type mapType = new TypeToken<Map<String,Object>>(){}.getType();
            Map<String,Object> paramMap = new Gson().fromJson(json.toString(),mapType);

            return EncryptUtil.getLumenSign(paramMap,SdkConf.getInstance().getApiSecret());
        }catch (RuntimeException e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Signs the request and then appends the signature, so "sign" itself is not part of the signed
     * content. Values are URL-encoded in the query.
     */
    public void get(String url, JSONObject jsonObject, final ApiCallback callback) {
        try {

            //Sign
            String sign = getSign(jsonObject);
            // The sign is added to the caller's object, so reusing that object for a second get
            // would sign a payload that already holds the old sign.
            jsonObject.put("sign", sign);
            //按 key 排序后转成 xxx=xxx&xxx=xxx
            String params = jsonObjectToSortedParams(jsonObject);


            // The url is expected to carry no query of its own, since "?" is appended directly.
            String finalUrl = url + "?" + params;
            final Request request = new Request.Builder()
                    .url(finalUrl)
                    .build();


            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("SDK_REQUEST onFailure: " + e.getMessage());
                    ThreadUtil.runOnUiThread(() -> callback.onFailure(e.getMessage(),-1));

                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (response.body() == null) {
                        // A missing body ends this OkHttp callback with an AssertionError, and no
                        // ApiCallback method runs.
                        throw new AssertionError();
                    }
                    // The body is read on the OkHttp thread, because string() consumes the body
                    // and must not be deferred to the UI thread.
                    final String content = response.body().string();
                    if(response.isSuccessful()){
                        ThreadUtil.runOnUiThread(
                                ()->{
                                    callback.onSuccess(content);
                                });

                    }else {
                        ThreadUtil.runOnUiThread(
                                ()->{
                                    // For non-2xx replies, only the HTTP reason phrase is passed
                                    // on, with -1; the body read above is discarded.
                                    callback.onFailure(response.message(),-1);
                                });
                    }
                    LogUtil.it("SDK_REQUEST", response.protocol() + " " + response.code() + " " + response.message());
                    Headers headers = response.headers();
                    for (int i = 0; i < headers.size(); i++) {
                        LogUtil.it("SDK_REQUEST", headers.name(i) + ":" + headers.value(i));
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request, such as a JSONException or an invalid URL
            // rejected by Request.Builder, are only printed, and the callback is never called.
            e.printStackTrace();
        }


    }

    /**
     * A TreeMap orders the keys by case-sensitive String order. Only values are URL-encoded; keys
     * go in raw. Example: {"b":"x y","a":1} gives "a=1&b=x%20y". An empty object gives "".
     */
    public static String jsonObjectToSortedParams(JSONObject jsonObject) {
        TreeMap<String, String> sortedMap = new TreeMap<>();
        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonObject.optString(key);
            sortedMap.put(key, value);
        }

        StringBuilder paramsBuilder = new StringBuilder();
        for (String key : sortedMap.keySet()) {
            String value = sortedMap.get(key);
            paramsBuilder.append(key)
                    .append("=")
                    .append(Uri.encode(value))
                    .append("&");
        }

        if (paramsBuilder.length() > 0) {
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1); // Remove the last "&"
        }

        return paramsBuilder.toString();
    }

    /**
     * Unsigned GET whose body goes to the callback untouched. A network failure gives 4098, and a
     * non-2xx reply gives its HTTP status with a placeholder IOException.
     */
    public void get(String url, BHttpCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("SDK_REQUEST onFailure: " + e.getMessage());
                ThreadUtil.runOnUiThread(() -> callback.onFailure(4098, e));
            }


            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.body() == null) {
                    throw new AssertionError();
                }
                final String content = response.body().string();
                if (response.isSuccessful()) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(content);
                        }
                    });

                } else {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(response.code(), new IOException("default"));
                        }
                    });
                }
                LogUtil.i("SDK_REQUEST, response.protocol()  " + response.code() + " " + response.message());
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    LogUtil.i("SDK_REQUEST" + headers.name(i) + ":" + headers.value(i));
                }
            }
        });

    }

    /**
     * A non-null retryCallback means this is a resend, and reusing that object keeps its
     * mOriginUrl and mRetryTime. A null one starts the first attempt with a new RetryCallback.
     */
    public void post(final String url, final String reqParams, final BHttpCallback callback,
                     RetryCallback retryCallback) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqParams);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        if (retryCallback != null) {
            client.newCall(request).enqueue(retryCallback);
        } else {
            OkHttpClient client = new OkHttpClient();

            // Network failures go straight to callback.onFailure. Only HTTP error responses go
            // through the retry path first.
            client.newCall(request).enqueue(new RetryCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.et("SDK_REQUEST", "onFailure: " + e.getMessage());
                    ThreadUtil.runOnUiThread(() -> callback.onFailure(4098, e));
                }


                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read without the null check that both get methods make.
                    final String content = response.body().string();
                    if (response.isSuccessful()) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(content);
                            }
                        });
                    } else {
                        // A true result means a resend is already under way and will report to the
                        // same callback, so the failure is held back here.
                        if (!retryConnect()) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(4098, new IOException("response code:" + response.code() + " " + response.message()));
                                }
                            });
                        }
                    }
                    LogUtil.it("SDK_REQUEST", response.protocol() + " " + response.code() + " " + response.message());
                    Headers headers = response.headers();
                    for (int i = 0; i < headers.size(); i++) {
                        LogUtil.it("SDK_REQUEST", headers.name(i) + ":" + headers.value(i));
                    }
                }

                /**
                 * 响应不成功时，选择备用域名重新发起请求
                 * @return 是否重新发起连接
                 */
                private boolean retryConnect() {
                    // The first URL is recorded once, so every backup lookup is made against the
                    // original host and path rather than the previous backup's.
                    if (TextUtils.isEmpty(mOriginUrl)) {
                        mOriginUrl = url;
                    }
                    // Worked case with two backups. The first HTTP error uses index 0, and the
                    // second uses index 1. The third gets null, and onFailure fires.
                    DomainInfo.DomainBean domainBean = getRetryDomainBean(mOriginUrl, mRetryTime);
                    if (domainBean != null) {
                        mRetryTime++;
                        // Only backups without a host field are used. One with a host ends the
                        // retries, so the failure callback fires.
                        if (TextUtils.isEmpty(domainBean.host)) {
                            // A new HttpUtil is used, but this same callback object is passed, so
                            // the retry count carries over to the next attempt.
                            new HttpUtil().post(domainBean.url, reqParams, callback, this);
                            return true;
                        }
                        LogUtil.et("SDK_REQUEST", "invalid url, do not support ip address !!");
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 返回 {@link DomainInfo.DomainBean}
     *
     * @param url 基本路径中取关心截取  /api/params
     */
    private static DomainInfo.DomainBean getRetryDomainBean(String url, int retryTime) {
        DomainInfo.DomainBean urlBean = null;
        String host = "";
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(host)) {
            return null;
        }

        String urlLast = url.split(host)[1]; // 从 host 为截断点取最后一部分 /api/...
        List<DomainInfo.DomainBean> bakDomainBeans = DomainInfo.getInstance().getDomainBeans(url);
        if (bakDomainBeans != null && bakDomainBeans.size() != 0 && retryTime < bakDomainBeans.size()) {
            DomainInfo.DomainBean domainBean = bakDomainBeans.get(retryTime);
            String retryUrl = domainBean.url + urlLast;
            urlBean = new DomainInfo.DomainBean(retryUrl, domainBean.host);
        }

        return urlBean;
    }


    /**
     * Holds the retry state that survives across resends of one request; its constructor is
     * visible only inside the package.
     */
    public static abstract class RetryCallback implements Callback {
        protected String mOriginUrl;
        protected int mRetryTime;

        RetryCallback() {}
    }
}
