/*
 * Application class whose startup defers entirely to the inherited SdkProxyApplication.
 */
package com.talrolia.application;

import com.cyvano.sdk.channel.SdkProxyApplication;

public class LWSdkApplication extends SdkProxyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
