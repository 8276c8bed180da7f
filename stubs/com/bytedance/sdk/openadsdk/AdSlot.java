// Stand-in for Pangle/CSJ AdSlot (ad service SDK): the ad request, built by its Builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private TTAdLoadType adLoadType;

    String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            adSlot.codeId = codeId;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            adSlot.adLoadType = type;
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
