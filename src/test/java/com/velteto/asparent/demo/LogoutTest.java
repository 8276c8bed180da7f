/*
 * After a tourist login, logout must report logout(1), detach the float button and bring a new
 * init request. The next login tap must then show the privacy dialog again.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;
import com.cyvano.sdk.lianyun.user.SdkFloatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The demo's logout button after a tourist login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends GameTestSupport {

    @Test
    public void logoutRemovesTheFloatButtonAndTheNextLoginAsksForPrivacyAgain() throws Exception {
        loginAsTourist();
        // The private float view is read before logout, so its detaching can be checked on the
        // same object.
        Field field = SdkFloatManager.class.getDeclaredField("mFloatView");
        field.setAccessible(true);
        View floatButton = (View) field.get(SdkProxyChannel.getInstance().floatManager);
        assertTrue(floatButton.isAttachedToWindow());
        // The count is taken first, so a new init request shows as growth whatever the shared log
        // already holds.
        int initRequests = stubLog("/v3/AppSdk/init").size();

        clickButton("logout");
        assertEquals(1, awaitCallback("logout")[1]);
        assertFalse(floatButton.isAttachedToWindow());
        waitUntil("a fresh init token request", () -> stubLog("/v3/AppSdk/init").size() > initRequests);

        clickButton("login");
        awaitDialog(PrivacyDialog.class);
    }
}
