/*
 * Seeds a phone account with an old password, then walks from the register dialog through SMS and
 * password login to forgot-password. It resets the password with the SMS code read from the
 * server's stub endpoint. Then it checks that the old password is refused with no login callback,
 * and that the new one logs in with a uid starting "lw".
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvano.sdk.lianyun.findpassword.FindPasswordDialog;
import com.cyvano.sdk.lianyun.findpassword.ResetPasswordDialog;
import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.login.LoginPasswordDialog;
import com.cyvano.sdk.lianyun.login.LoginSmsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends LoginTestSupport {

    @Test
    public void resetPasswordBySmsThenOnlyTheNewPasswordLogsIn() {
        // A fresh number means the seeded account cannot clash with one left by an earlier run.
        String phone = newPhone();
        seedAccount(phone, "old12345");
        agreeToPrivacy();
        click(openRegisterDialog(), "bt_login_has_account");
        click(awaitDialog(LoginSmsDialog.class), "bt_ls_go_password_login");
        click(awaitDialog(LoginPasswordDialog.class), "et_lp_forget");
        FindPasswordDialog forgot = awaitDialog(FindPasswordDialog.class);
        type(forgot, "et_fp_account", phone);
        click(forgot, "bt_fp_next");

        ResetPasswordDialog reset = awaitDialog(ResetPasswordDialog.class);
        click(reset, "tv_rp_getsmscode");
        // The toast shows the code request has been answered before the stub is asked for the
        // code.
        awaitToast(string("tips_sms_code_already"));
        type(reset, "et_rp_smscode", stub("sms?phone=" + phone));
        type(reset, "et_rp_password", "new12345");
        type(reset, "et_rp_password_confirm", "new12345");
        click(reset, "bt_rp_confirm");
        awaitToast(string("tips_reset_suc"));

        LoginPasswordDialog login = awaitDialog(LoginPasswordDialog.class);
        click(login, "cb_privacy");
        type(login, "et_lp_account", phone);
        type(login, "et_lp_password", "old12345");
        click(login, "et_lp_login");
        awaitToast("账号或密码错误"); // the stand-in server's msg for a wrong password
        // find, not awaitCallback, since no login may have arrived after the refused password.
        assertNull(find("login"));

        type(login, "et_lp_password", "new12345");
        click(login, "et_lp_login");
        // The account card shows first, and the login callback is then awaited.
        awaitDialog(LoginChangeAccountDialog.class);
        assertTrue(awaitLogin().getUid().startsWith("lw"));
    }
}
