/*
 * Logs in as a tourist, submits real-name details and taps the bind button in the dialog that
 * follows. It then launches the started SdkPageView and checks that its WebView loaded the
 * user-centre page with the bind_phone action.
 */
package com.cyvano.sdk.lianyun.tourist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvano.sdk.lianyun.rnv.RealNameDialog;
import com.cyvano.sdk.lianyun.user.SdkPageView;
import com.velteto.asparent.demo.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouristBindTest extends LoginTestSupport {

    @Test
    public void aVerifiedTouristIsAskedToBindAPhoneOnTheUserCentrePage() {
        loginAsTourist();

        clickButton("checkid");
        RealNameDialog realName = awaitDialog(RealNameDialog.class);
        type(realName, "et_vn_name", "张三");
        type(realName, "et_vn_code", "110101199001011234");
        click(realName, "bt_vn_submit");
        // The bind dialog appears only after the real-name submission is accepted.
        click(awaitDialog(TouristBindDialog.class), "bt_bind_go");

        // The SdkPageView is built from the intent the bind button started, so it gets the same
        // extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SdkPageView page = Robolectric.buildActivity(SdkPageView.class, intent).setup().get();
        // The WebView is the second child of the first view under the content frame; this depends
        // on SdkPageView's view order.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("https://static-cdn.gamesdk.example/h5/floatbox/user/index.html?game=&action=bind_phone",
                shadowOf(webView).getLastLoadedUrl());
    }
}
