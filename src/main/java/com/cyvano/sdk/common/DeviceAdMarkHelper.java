/*
 * Gets the device OAID through MdidSdkHelper and reports it to an AppIdsUpdater. Call
 * getDeviceIds(Context) first, because it prepares sharedPreferences and the certificate asset
 * name, and the four-argument overload reads both. The SDK answers through onSupport, either later
 * or straight away. For failure codes, an empty IdSupplierImpl is passed to onSupport. When the
 * certificate is rejected, getOaidCert fetches a new one from the API once per instance. It stores
 * that certificate under "oaid_cert" and repeats the lookup. onSupport records the supported,
 * limited and permission flags that the getters expose.
 */
package com.cyvano.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.cyvano.sdk.bean.SdkConf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class DeviceAdMarkHelper implements IIdentifierListener {
    /**
     * Receives the outcome; when it is null, onSupport returns before reporting or recording
     * anything.
     */
    private final AppIdsUpdater appIdsUpdater;
    /**
     * These fields are static and shared by every instance. They hold System.nanoTime values.
     */
    public static long startTimeNanos = 0;
    public static long endTimeNanos = 0;
    /**
     * Set to the package name plus ".cert.pem" by getDeviceIds(Context); being static, the last
     * caller's value wins.
     */
    public static String ASSET_FILE_NAME_CERT = "";
    private boolean isCertInit = false;
    private SharedPreferences sharedPreferences;
    private boolean isSupported = false;
    private boolean isLimited = false;
    private boolean isSupportRequestOAIDPermission = false;
    /**
     * Guards the certificate fetch. It is set before the request goes out and is never cleared, so
     * a failed or rejected fetch is not retried by this instance.
     */
    private boolean isAlreadyGetOaid = false;
    /**
     * Passed to InitSdk as its logging switch.
     */
    public boolean isSDKLogOn = true;

    public DeviceAdMarkHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);

        void onIdsInValid(boolean supportRequestPermission);
    }

    public void getDeviceIds(Context cxt) {
        // Private preferences file that caches the fetched certificate across launches.
        sharedPreferences = cxt.getSharedPreferences("lwsdk_oaid", Context.MODE_PRIVATE);
        ASSET_FILE_NAME_CERT = cxt.getPackageName() + ".cert.pem";
        // Asks only for the OAID; VAID and AAID are not requested.
        getDeviceIds(cxt, true, false, false);
    }

    private String getOaidCertFromCache() {
        return sharedPreferences.getString("oaid_cert", "");
    }

    /**
     * A cached certificate takes precedence over the asset file. The certificate is initialised
     * only until the first success, or again once a fetched one replaces a rejected one.
     */
    public void getDeviceIds(Context cxt, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        startTimeNanos = System.nanoTime();
        //init cert from the cached one, or from the assets file when nothing is cached
        if (!isCertInit) {
            try {

                startTimeNanos = System.nanoTime();
                // An empty cache falls back to the asset. loadPemFromAssetFile yields "" when that
                // asset can't be read, and "" is then what InitCert receives.
                if (getOaidCertFromCache().isEmpty()) {
                    LogUtil.e("file");
                    isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
                } else {
                    LogUtil.e("cache");
                    isCertInit = MdidSdkHelper.InitCert(cxt, getOaidCertFromCache());
                }

            } catch (Error e) {
                e.printStackTrace();
            }
            LogUtil.e("isCertInit:" + isCertInit);
            if (!isCertInit) {
                LogUtil.e("getDeviceIds: cert init failed");
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            error.printStackTrace();
        }
        int code;
        try {

            // This instance is registered as the listener, so results arrive in onSupport.
            code = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, isGetOAID, isGetVAID, isGetAAID, this);

        } catch (Error e) {
            e.printStackTrace();
            // Code 0 reaches the unknown-code branch below, which only logs, so the updater is
            // never told anything for this attempt.
            code = 0;
        } finally {
            // endTimeNanos is set in onSupport, so this value can be stale or negative when the
            // result is asynchronous.
            LogUtil.d("Time Consume:" + (endTimeNanos - startTimeNanos));
        }

        // For failure codes, the empty supplier is routed through onSupport so that the updater is
        // notified through the same path as a real result.
        IdSupplier nullSupplier = new IdSupplierImpl();
        //the result is asynchronous, you can get devices id in onSupport
        if (code == 1008616) {
            LogUtil.e("证书未初始化或证书无效 cert not init or check not pass");
            onSupport(nullSupplier);
            if (!isAlreadyGetOaid) {
                getOaidCert(cxt);
            }
        } else if (code == 1008612) {
            LogUtil.w("device not supported");
            onSupport(nullSupplier);
        } else if (code == 1008613) {
            LogUtil.w("failed to load config file");
            onSupport(nullSupplier);
        } else if (code == 1008611) {
            LogUtil.w("manufacturer not supported");
            onSupport(nullSupplier);
        } else if (code == 1008614) {
            // This branch and the sync-ok one make no onSupport call here and leave reporting to
            // the listener registered with InitSdk.
            LogUtil.i("result delay (async)");
        } else if (code == 1008615) {
            LogUtil.w("sdk call error");
            onSupport(nullSupplier);
        } else if (code == 1008610) {
            LogUtil.i("result ok (sync)");
        } else {
            LogUtil.w("getDeviceIds: unknown code: " + code);
        }
    }

    /**
     * Sends the game code, the package name and a millisecond timestamp as a signed GET.
     * HttpUtil.get delivers the reply on the UI thread.
     */
    private void getOaidCert(Context context) {
        isAlreadyGetOaid = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", SdkConf.getInstance().getGameCode());
            jsonObject.put("packageName", context.getPackageName());
            jsonObject.put("ts", "" + System.currentTimeMillis());
            String url = SdkConf.getInstance().getApiHost() + "/v3/AppSdk/getOaidCert";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.get(url, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    try {
                        JSONObject result = new JSONObject(resultMsg);
                        // Only replies with code 1 are used; the certificate is read from d.cert,
                        // and any other reply or parse failure is dropped after printing.
                        if (result.getInt("code") == 1) {
                            String cert = result.getJSONObject("d").getString("cert");
                            LogUtil.e("get oaid cert :" + cert);
                            ThreadUtil.runOnUiThread(
                                    () -> {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("oaid_cert", cert);
                                        // commit writes synchronously, so the getDeviceIds call
                                        // below reads the new certificate from the cache rather
                                        // than the stale one.
                                        editor.commit();
                                        // The rejected certificate counted as initialised, so the
                                        // fetched one must be initialised anew.
                                        isCertInit = false;
                                        // The one-argument overload re-reads the preferences and
                                        // asset name. isAlreadyGetOaid stays true, so a second
                                        // rejection does not start another fetch and the loop
                                        // ends.
                                        getDeviceIds(context);
                                    }
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three outcomes are possible. Unsupported gives onIdsInValid(false). Supported and not
     * limited gives onIdsValid with the OAID. Limited gives onIdsInValid with whether permission
     * can be requested. endTimeNanos is updated only after both null checks pass.
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier == null) {
            LogUtil.w("onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            LogUtil.w("onSupport: callbackListener is null");
            return;
        }
        endTimeNanos = System.nanoTime();
        // These locals shadow the fields; the fields are updated through the setters on the next
        // lines.
        boolean isSupported = supplier.isSupported();  //check the result: false is not supported
        boolean isLimited = supplier.isLimited();  //check the parameter: false -get true - follow the APP access permission
        setIsLimited(isLimited);
        setIsSupported(isSupported);
        if (!isSupported) {
            appIdsUpdater.onIdsInValid(false);
        } else {
            if (!isLimited) {
                String oaid = supplier.getOAID();  //get OAID

                // The permission flag is recorded only in the not-limited branch; in the limited
                // branch it is passed to the updater but not stored.
                setSupportRequestOAIDPermission(supplier.isSupportRequestOAIDPermission());
                appIdsUpdater.onIdsValid(oaid);
            } else {
                appIdsUpdater.onIdsInValid(supplier.isSupportRequestOAIDPermission());
            }
        }

    }

    /**
     * load cert from assets
     *
     * @param context       Context
     * @param assetFileName assetFileName, in assets dir
     * @return cert
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        // A '\n' is appended after every line, so the result always ends with a newline. Any
        // IOException, including a missing asset, yields "".
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            LogUtil.e("loadPemFromAssetFile failed");
            return "";
        }
    }

    /**
     * The result is in nanoseconds.
     */
    public long getTimeConsume() {
        return endTimeNanos - startTimeNanos;
    }

    public void requestOAIDPermission(Context appContext, IPermissionCallbackListener listener) {
        MdidSdkHelper.requestOAIDPermission(appContext, listener); //listener callback
    }

    public boolean getIsSupported() {
        return isSupported;
    }

    /**
     * Both setters return the value they stored.
     */
    public boolean setIsSupported(boolean isSupported) {
        this.isSupported = isSupported;
        return isSupported;
    }

    public boolean getIsLimited() {
        return isLimited;
    }

    public boolean setIsLimited(boolean isLimited) {
        this.isLimited = isLimited;
        return isLimited;
    }

    public boolean getIsSupportRequestOAIDPermission() {
        return isSupportRequestOAIDPermission;
    }

    public void setSupportRequestOAIDPermission(boolean supportRequestOAIDPermission) {
        isSupportRequestOAIDPermission = supportRequestOAIDPermission;
    }
}
