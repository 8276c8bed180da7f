/*
 * Checks that a second login reuses the saved tourist account. After one tourist login, the test
 * clears the recorded callbacks, counts the shown dialogs and presses login again. Only the
 * change-account card may be added before a new login with an "lw" uid. The latest quickLogin
 * request in the stub log must carry the saved account.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest extends LoginTestSupport {

    @Test
    public void secondLoginUsesTheSavedAccountWithoutLoginDialogs() {
        loginAsTourist();
        String account = SdkProxyUtils.sdkLoginSucInfo.getD().getAccount();

        // Drops the first login's callbacks, so the awaitLogin below cannot match them.
        calls.clear();
        int shown = ShadowDialog.getShownDialogs().size();
        clickButton("login");
        awaitDialog(LoginChangeAccountDialog.class);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // only the card
        assertTrue(awaitLogin().getUid().startsWith("lw"));
        String log = stub("log");
        // lastIndexOf picks the latest quickLogin request; the substring runs from it to the end
        // of the log.
        String quickLogin = log.substring(log.lastIndexOf("/v3/AppGame/quickLogin"));
        assertTrue(quickLogin.contains("\"account\":\"" + account + "\""));
    }
}
