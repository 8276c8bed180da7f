/*
 * Walks the password login from the register dialog through the SMS dialog to the password dialog
 * against a seeded account. It checks three cases in order: an empty password is refused with
 * tips_has_empty, and a wrong password is refused while the same dialog stays up. The right
 * password then shows the change-account card and ends in a login whose uid starts with "lw".
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.login.LoginPasswordDialog;
import com.cyvano.sdk.lianyun.login.LoginSmsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends LoginTestSupport {

    @Test
    public void emptyFieldAndWrongPasswordAreRefusedThenTheRightPasswordLogsIn() {
        String phone = newPhone();
        // Seeds a fresh phone number with a known password, so the right and wrong passwords below
        // are fixed.
        seedAccount(phone, "right123");
        agreeToPrivacy();
        click(openRegisterDialog(), "bt_login_has_account");
        click(awaitDialog(LoginSmsDialog.class), "bt_ls_go_password_login");
        LoginPasswordDialog dialog = awaitDialog(LoginPasswordDialog.class);
        // Ticks the dialog's privacy box first, so the refusals below come from the input checks.
        click(dialog, "cb_privacy");

        type(dialog, "et_lp_account", phone);
        // Only the account has been typed, so the empty-field toast is expected.
        click(dialog, "et_lp_login");
        awaitToast(string("tips_has_empty"));

        type(dialog, "et_lp_password", "wrong123");
        click(dialog, "et_lp_login");
        awaitToast("账号或密码错误"); // the stand-in server's msg for a wrong password
        assertNull(find("login"));
        // A refused login leaves this dialog as the latest shown, with no new dialog on top.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        type(dialog, "et_lp_password", "right123");
        click(dialog, "et_lp_login");
        awaitDialog(LoginChangeAccountDialog.class);
        assertTrue(awaitLogin().getUid().startsWith("lw"));
    }
}
