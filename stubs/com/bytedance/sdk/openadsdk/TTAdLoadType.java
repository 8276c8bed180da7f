// Stand-in for Pangle/CSJ TTAdLoadType (ad service SDK): what an ad request is for.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
