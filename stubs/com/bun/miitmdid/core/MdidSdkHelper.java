// Stand-in for the MSA OAID SDK's MdidSdkHelper (device identifier SDK): no device ids here; answers the listener with an unsupported, empty IdSupplier.
// Like the SDK, it takes any certificate text in InitCert and checks it only in InitSdk: a PEM certificate that names this package.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.nio.charset.StandardCharsets;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";

    // Result code of InitSdk: the listener has already been answered (synchronously).
    private static final int INIT_INFO_RESULT_OK = 1008610;
    // Result code of InitSdk: the certificate is missing or fails the check.
    private static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static String cert = "";

    public static boolean InitCert(Context context, String cert) {
        Log.i(TAG, "InitCert");
        MdidSdkHelper.cert = cert == null ? "" : cert;
        return !MdidSdkHelper.cert.isEmpty();
    }

    private static boolean certFits(Context context) {
        String begin = "-----BEGIN CERTIFICATE-----", end = "-----END CERTIFICATE-----";
        int from = cert.indexOf(begin), to = cert.indexOf(end);
        if (from < 0 || to < from) {
            return false;
        }
        try {
            String body = new String(Base64.decode(cert.substring(from + begin.length(), to), Base64.DEFAULT), StandardCharsets.UTF_8);
            return body.contains(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static void setGlobalTimeout(long timeoutMs) {
        Log.i(TAG, "setGlobalTimeout: " + timeoutMs);
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        Log.i(TAG, "InitSdk");
        if (!certFits(context)) {
            return INIT_ERROR_CERT_ERROR;
        }
        if (listener != null) {
            listener.onSupport(new IdSupplierImpl());
        }
        return INIT_INFO_RESULT_OK;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        Log.i(TAG, "requestOAIDPermission");
    }
}
