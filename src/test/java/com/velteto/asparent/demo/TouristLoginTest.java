/*
 * Checks tourist login from the register dialog. The tourist card must show the account and
 * password of the new login's data. Closing the card brings the change-account card and a login
 * whose uid starts with "lw".
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.tourist.TouristAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouristLoginTest extends LoginTestSupport {

    @Test
    public void touristGetsAnAccountCardAndClosingItLogsIn() {
        agreeToPrivacy();
        click(openRegisterDialog(), "bt_lr_t_login");
        TouristAccountDialog card = awaitDialog(TouristAccountDialog.class);
        String shown = ((TextView) view(card, "tv_tourist_account")).getText().toString();
        // The shown text is passed as the message, so a failure prints what the card displayed.
        assertTrue(shown, shown.contains(SdkProxyUtils.sdkLoginSucInfo.getD().getAccount()));
        assertTrue(shown, shown.contains(SdkProxyUtils.sdkLoginSucInfo.getD().getPassword()));

        click(card, "bt_tourist_close");
        awaitDialog(LoginChangeAccountDialog.class);
        assertTrue(awaitLogin().getUid().startsWith("lw"));
    }
}
