/*
 * Checks the first start. Agreeing to privacy must bring an init callback with code 1 and store
 * the agreement. The SDK must get a request token and send at least one more /v3/AppSdk/init
 * request than before the click.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {

    @Test
    public void agreeingToPrivacyOnFirstStartLeadsToInit() {
        PrivacyDialog privacy = awaitDialog(PrivacyDialog.class);
        // Counted before the click, so only requests caused by agreeing make the later count
        // larger.
        int initRequests = count(stub("log"), "/v3/AppSdk/init");
        click(privacy, "bt_pp_agree");
        assertEquals(1, awaitCallback("init")[1]);

        assertTrue(SdkProxyUtils.getAgreePrivacyStatus(activity));
        waitUntil("the init token", () -> !SdkProxyUtils.request_token.isEmpty());
        assertTrue(count(stub("log"), "/v3/AppSdk/init") > initRequests);
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty parts: "xPyP" split on "P" gives three parts, so two
        // matches; without it the trailing empty part is dropped and only one match is counted.
        return text.split(part, -1).length - 1;
    }
}
