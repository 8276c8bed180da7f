// Stand-in for Pangle/CSJ TTAdSdk (ad service SDK): init and start succeed at once; the manager serves reward ads locally.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class TTAdSdk {
    private static final String TAG = "TTAdSdk";
    private static TTAdConfig sConfig;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        Log.i(TAG, "init: " + config);
    }

    public static void start(Callback callback) {
        Log.i(TAG, "start");
        if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new LocalAdNative();
            }
        };
    }

    // Hands back a reward ad for the slot's code, or an error when the slot has no code.
    private static class LocalAdNative implements TTAdNative {
        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            String codeId = adSlot == null ? null : adSlot.getCodeId();
            Log.i(TAG, "loadRewardVideoAd: " + codeId + ", config: " + sConfig);
            if (codeId == null || codeId.isEmpty()) {
                listener.onError(-1, "empty code id");
                return;
            }
            TTRewardVideoAd ad = new LocalRewardVideoAd(codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }
    }

    // Showing runs the interaction listener through a full, rewarded play.
    private static class LocalRewardVideoAd implements TTRewardVideoAd {
        private final String codeId;
        private RewardAdInteractionListener listener;

        LocalRewardVideoAd(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            Log.i(TAG, "showRewardVideoAd: " + codeId);
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        }
    }
}
