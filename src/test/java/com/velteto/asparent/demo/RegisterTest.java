/*
 * Checks registration with an SMS code. After privacy is agreed, a fresh phone number gets a code,
 * which is read back through stub. The code and a password are typed and the form is submitted.
 * Success shows the change-account card and a login whose uid starts with "lw" and whose sdk_token
 * starts with "st_". A shown SdkFloatView must be among the activity's window views.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.login.LoginRegisterDialog;
import com.cyvano.sdk.lianyun.user.SdkFloatView;
import com.talrolia.framework.bean.LWSdkLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends LoginTestSupport {

    @Test
    public void registeringWithSmsCodeLogsInAfterTheCard() {
        agreeToPrivacy();
        LoginRegisterDialog register = openRegisterDialog();
        String phone = newPhone();
        type(register, "et_login_phone", phone);
        click(register, "bt_login_getsmscode");
        awaitToast(string("tips_sms_code_already"));
        // stub returns the SMS code recorded for that phone, so the test types the same code the
        // user would have received.
        type(register, "et_login_smscode", stub("sms?phone=" + phone));
        type(register, "et_login_password", "secret123");
        click(register, "bt_login_register");

        awaitDialog(LoginChangeAccountDialog.class);
        assertNull(find("login"));
        LWSdkLoginResult result = awaitLogin();
        assertTrue(result.getUid().startsWith("lw"));
        assertTrue(result.getSdk_token().startsWith("st_"));
        // The floating view is added through the window manager, so it is looked for among that
        // manager's views.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof SdkFloatView && v.isShown()));
    }
}
