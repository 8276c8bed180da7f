// Stand-in for Pangle/CSJ TTAdManager (ad service SDK): makes the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
