/*
 * Application subclass that loads the channel configuration as soon as the process starts.
 */
package com.cyvano.sdk.channel;

import android.app.Application;

public class SdkProxyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ChannelEvent.getInstance().applicationInit(this);
    }
}
