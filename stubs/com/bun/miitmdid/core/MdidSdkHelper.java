// Stand-in for the MSA OAID SDK's MdidSdkHelper (device identifier SDK): no device ids here; answers the listener with an unsupported, empty IdSupplier.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";

    // Result code of InitSdk: the listener has already been answered (synchronously).
    private static final int INIT_INFO_RESULT_OK = 1008610;

    public static boolean InitCert(Context context, String cert) {
        Log.i(TAG, "InitCert");
        return true;
    }

    public static void setGlobalTimeout(long timeoutMs) {
        Log.i(TAG, "setGlobalTimeout: " + timeoutMs);
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        Log.i(TAG, "InitSdk");
        if (listener != null) {
            listener.onSupport(new IdSupplierImpl());
        }
        return INIT_INFO_RESULT_OK;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        Log.i(TAG, "requestOAIDPermission");
    }
}
