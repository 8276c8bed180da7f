/*
 * Signs up as a tourist through the register dialog, closes the account card and taps
 * change-account. This must report logout(1) and no login, even after the card's delay has run
 * out.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.tourist.TouristAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeAccountTest extends LoginTestSupport {

    @Test
    public void tappingChangeAccountOnTheCardLogsOutInsteadOfLoggingIn() {
        agreeToPrivacy();
        click(openRegisterDialog(), "bt_lr_t_login");
        click(awaitDialog(TouristAccountDialog.class), "bt_tourist_close");
        click(awaitDialog(LoginChangeAccountDialog.class), "tv_ca_change_account");

        assertEquals(1, awaitCallback("logout")[1]);
        // Thirty idles of 100 ms move the looper clock 3 s, so anything the card scheduled 2 s
        // ahead has run before the check.
        for (int i = 0; i < 30; i++) {
            idle(); // past the card's 2 s
        }
        assertNull(find("login"));
    }
}
