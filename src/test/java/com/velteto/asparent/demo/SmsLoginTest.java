/*
 * Checks SMS login from the SMS dialog reached through the register dialog. A five-digit number is
 * refused with tips_no_phone. A fresh phone then gets a code, read back through stub, and logging
 * in with it shows the change-account card and a login whose uid starts with "lw".
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertTrue;

import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.login.LoginSmsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest extends LoginTestSupport {

    @Test
    public void invalidPhoneIsRefusedThenSmsCodeLogsIn() {
        agreeToPrivacy();
        click(openRegisterDialog(), "bt_login_has_account");
        LoginSmsDialog dialog = awaitDialog(LoginSmsDialog.class);
        click(dialog, "cb_privacy");

        type(dialog, "et_ls_phone", "12345");
        click(dialog, "bt_ls_getsmscode");
        awaitToast(string("tips_no_phone"));

        String phone = newPhone();
        type(dialog, "et_ls_phone", phone);
        click(dialog, "bt_ls_getsmscode");
        awaitToast(string("tips_sms_code_already"));
        // stub returns the code sent to that phone.
        type(dialog, "et_ls_smscode", stub("sms?phone=" + phone));
        click(dialog, "bt_ls_login");
        awaitDialog(LoginChangeAccountDialog.class);
        assertTrue(awaitLogin().getUid().startsWith("lw"));
    }
}
