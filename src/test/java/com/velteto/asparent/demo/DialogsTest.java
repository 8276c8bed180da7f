/*
 * Builds and shows every dialog type from 1 to 15 through the factory, then inflates five SDK
 * layouts. It fails on any dialog that throws or does not show.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.SdkLoginSucInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends GameTestSupport {

    @Test
    public void everyDialogTypeAndViewCanBeBuilt() {
        // What dialogs 5 and 6 read, as checkAccount and a login leave it.
        SdkProxyUtils.bind_phone = "13800138000";
        // The login info is parsed from JSON carrying code 1 and d.account, the shape the dialogs
        // read.
        SdkProxyUtils.sdkLoginSucInfo = new Gson().fromJson("{\"code\":1,\"d\":{\"account\":\"demo\"}}", SdkLoginSucInfo.class);
        for (int type = 1; type <= 15; type++) {
            BaseDialog dialog = DialogFactory.getDialogByType(activity, type);
            dialog.show();
            assertTrue("dialog type " + type, dialog.isShowing());
        }
        for (String layout : new String[]{"dialog_toast", "lwsdk_float_view", "lwsdk_float_remove_view",
                "lwsdk_loading_layout", "lwsdk_wview"}) {
            // getIdentifier returns 0 for an unknown name, and inflating resource 0 throws. A
            // missing layout therefore fails the test before the null check is reached.
            int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
            assertNotNull(layout, LayoutInflater.from(activity).inflate(id, null));
        }
    }
}
