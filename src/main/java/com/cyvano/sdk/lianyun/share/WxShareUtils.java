/*
 * Shares a web page to WeChat through its OpenSDK, with the link, title, description and thumbnail
 * filled in from a server config. share asks the server for that config and takes the thumbnail
 * from the caller's map, a downloaded image or the app icon. It then hands the message to
 * startWxShare, which needs api to have been set by an earlier initWxShare call. After starting
 * the share it reports a ShareClick event. reportShare and callBackExtInfoToGame both wait on the
 * main thread, checking once a second, until SdkProxyChannel reports that init succeeded.
 */
package com.cyvano.sdk.lianyun.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WxShareUtils {

    /**
     * Created lazily in getInstance under a class lock; api lives on this one instance, so
     * initWxShare affects every later share.
     */
    private static WxShareUtils mInstance;
    private IWXAPI api;

    public static WxShareUtils getInstance() {
        if (mInstance == null) {
            synchronized (WxShareUtils.class) {
                if (mInstance == null) {
                    mInstance = new WxShareUtils();
                }
            }
        }
        return mInstance;
    }

    public void initWxShare(Context context) {
        // Must run before share, because startWxShare calls api.sendReq and api stays null until
        // this line. A failure in registerApp is only printed, and api is kept.
        api = WXAPIFactory.createWXAPI(context, SdkProxyUtils.wx_appid, false);
        try {
            api.registerApp(SdkProxyUtils.wx_appid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a webpage message from the map keys link, title and desc, adds a 150x150 PNG
     * thumbnail and sends it. The bitmap passed in, including one the caller put in the map, ends
     * up recycled here either directly or through bmpToByteArray, so it must not be used
     * afterwards.
     */
    private void startWxShare(Context context, Map<String, Object> map, Bitmap iconBitmap) {
        LogUtil.i("startWxShare map:" + map);
        LogUtil.i("bitmap:" + iconBitmap);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = (String) map.get("link");

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = (String) map.get("title");
        msg.description = (String) map.get("desc");
        if (iconBitmap != null) {
            // 缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(iconBitmap, 150, 150, true);
            // An immutable bitmap that is already 150x150 comes back as the same object
            if (thumbBmp != iconBitmap) {
                iconBitmap.recycle();
            }
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        } else {

            // Without a bitmap, the app's launcher icon is used. Any exception here, such as an
            // icon that does not decode to a bitmap, leaves thumbData unset, and the message is
            // still sent without a thumbnail.
            try {
                PackageManager pm = context.getPackageManager();
                //获取ApplicationInfo对象
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                int iconResId = appInfo.icon; //获取应用图标
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), iconResId);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                msg.thumbData = bmpToByteArray(thumbBmp, true);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // 发送消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Only the type value "pyq" selects the timeline scene; a missing key or any other value
        // sends to a chat session.
        if (map.containsKey("type") && "pyq".equals(map.get("type"))) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    /**
     * Posts the game code, the caller's extinfo as query, the uid and the SDK version to the
     * ShareTo endpoint. The callback succeeds only when the response has code 1, and then it gets
     * the whole response text. Any other code becomes onFailure with the server msg and -1. An
     * unparsable body becomes onFailure with the exception message and -1.
     */
    private void getShareConfig(String gameExtInfo, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", SdkConf.getInstance().getGameCode());
            jsonObject.put("query", gameExtInfo);
            // Reads the shared login info, so a user must already be logged in when share is
            // called.
            jsonObject.put("uid", SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            jsonObject.put("api_v", "v5");

            String shareConfigUrl = SdkConf.getInstance().getApiHost() + "/v5/GameEvent/ShareTo";

            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(shareConfigUrl, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    try {
                        JSONObject object = new JSONObject(resultMsg);
                        if (object.getInt("code") == 1) {
                            callback.onSuccess(resultMsg);
                        } else {
                            callback.onFailure(object.getString("msg"), -1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(String.valueOf(e.getMessage()), -1);
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads url asynchronously and reports code 1 with the decoded bitmap, or -1 with null. An
     * empty url answers -1 at once without making a request. OkHttp runs these callbacks on its
     * own background thread, so startWxShare may run off the main thread.
     */
    private void getBitmapFromUrl(String url, ImgCallback imgCallback) {

        if (url.isEmpty()) {
            imgCallback.onCallback(-1, null);
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.
                Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("get share img fail: " + e.getMessage());
                imgCallback.onCallback(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    InputStream inputStream = response.body().byteStream();
                    // A body that does not decode still reports code 1, but with a null bitmap;
                    // startWxShare then falls back to the app icon.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // 处理获取到的Bitmap

                    imgCallback.onCallback(1, bitmap);
                } else {
                    // 处理获取失败的情况
                    LogUtil.e("get share img fail: " + response.code() + ",msg:" + response.message());

                    imgCallback.onCallback(-1, null);
                }
                response.close();
            }
        });
    }

    /**
     * Delivers extInfo to the game's extInfoListener once SDK init has succeeded. If init has
     * already succeeded, the listener runs at once on the calling thread. Otherwise the check is
     * posted to the main looper and reposts itself every 1000 ms until isInitSuc turns true, with
     * no limit on attempts.
     */
    public void callBackExtInfoToGame(String extInfo) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable checkInitStatusTask = new Runnable() {
            boolean isScheduled = true; // 用于跟踪任务是否仍然需要运行

            @Override
            public void run() {
                // 检查sdk是否初始化成功
                if (SdkProxyChannel.getInstance().isInitSuc) {
                    SdkProxyChannel.getInstance().extInfoListener.onSuccess(extInfo);
                    isScheduled = false;
                } else {
                    // 如果sdk未初始化成功，但任务仍然需要运行，则继续调度
                    if (isScheduled) {
                        handler.postDelayed(this, 1000); // 每隔1秒执行一次
                    }
                }
            }
        };

        if (SdkProxyChannel.getInstance().isInitSuc) {
            checkInitStatusTask.run();
        } else {
            handler.post(checkInitStatusTask);
        }

    }

    /**
     * Same wait-for-init polling as callBackExtInfoToGame. query_data must be a JSON object
     * string or empty; otherwise the event is dropped and only logged.
     */
    public void reportShare(String eventType, String share_id, String share_uid, String query_data) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable checkInitStatusTask = new Runnable() {
            boolean isScheduled = true; // 用于跟踪任务是否仍然需要运行

            @Override
            public void run() {
                // 检查sdk是否初始化成功
                if (SdkProxyChannel.getInstance().isInitSuc) {

                    try {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("share_id", share_id);
                        jsonObject.put("share_uid", share_uid);
                        JSONObject query_json = query_data.isEmpty() ? new JSONObject() : new JSONObject(query_data);
                        jsonObject.put("query_data", query_json);

                        SdkReportUtils.getInstance().reportEvent(eventType, "", jsonObject);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    isScheduled = false;
                } else {
                    // 如果sdk未初始化成功，但任务仍然需要运行，则继续调度
                    if (isScheduled) {
                        handler.postDelayed(this, 1000); // 每隔1秒执行一次
                    }
                }
            }
        };

        if (SdkProxyChannel.getInstance().isInitSuc) {
            checkInitStatusTask.run();
        } else {
            handler.post(checkInitStatusTask);
        }

    }

    /**
     * Entry point for a share. A null map is replaced by an empty one, and a given map is changed
     * in place: it receives link and, if absent, title and desc. extinfo, when present, must be a
     * String; it is sent as the config query and later as query_data.
     */
    public void share(Activity context, Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        String gameExtInfo = "";
        if (map.containsKey("extinfo")) {
            gameExtInfo = (String) map.get("extinfo");
        }
        final Map<String, Object> finalMap = map;
        final String finalGameExtInfo = gameExtInfo;

        getShareConfig(gameExtInfo, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                // Both values start empty so that a response missing a field still reaches the
                // thumbnail step. For example, if d has no imageUrl, the JSONException skips the
                // rest and imgUrl stays empty. getBitmapFromUrl then answers -1 at once, and the
                // app icon is used.
                String imgUrl = "";
                String share_id = "";
                try {
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    // The share link is always taken from the server. title and desc are filled
                    // only when the caller gave none.
                    imgUrl = jsonObject.getJSONObject("d").getString("imageUrl");
                    share_id = jsonObject.getJSONObject("d").getString("share_id");
                    finalMap.put("link", jsonObject.getJSONObject("d").getString("link"));

                    if (!finalMap.containsKey("title")) {
                        finalMap.put("title", jsonObject.getJSONObject("d").getString("title"));
                    }
                    if (!finalMap.containsKey("desc")) {
                        finalMap.put("desc", jsonObject.getJSONObject("d").getString("desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A bitmap supplied by the caller takes the place of the server image and skips
                // the download.
                if (finalMap.containsKey("bitmap") && finalMap.get("bitmap") != null) {
                    startWxShare(context, finalMap, (Bitmap) finalMap.get("bitmap"));
                } else {
                    getBitmapFromUrl(imgUrl, (int code, Object bitmap) -> {
                        if (code == 1) {
                            startWxShare(context, finalMap, (Bitmap) bitmap);
                        } else {
                            startWxShare(context, finalMap, null);
                        }
                    });

                }


                // Issued right after the share is started, without waiting for the download or for
                // WeChat, so it fires even when the thumbnail fails or WeChat never opens.
                reportShare("ShareClick", share_id, SdkProxyUtils.sdkLoginSucInfo.getD().getUid(), finalGameExtInfo);

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // Config failures go to the game's shareListener; no WeChat request and no report
                // are made.
                SdkProxyChannel.getInstance().shareListener.onFailure(resultMsg, resultCode);
            }
        });


    }

    /**
     * Encodes bmp as PNG, which is lossless, so the quality value of 100 has no effect. Recycling
     * right after compress is fine because the bytes are already in the stream.
     */
    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * code is 1 with a Bitmap result on success and -1 with null on failure, as getBitmapFromUrl
     * uses it.
     */
    public interface ImgCallback {
        void onCallback(int code, Object result);
    }
}
