/*
 * Checks the real-name form with an adult's ID number. Opening the form after a tourist login must
 * first report authStat 0 through checkIdAuth. An empty submit shows the tips_has_empty text in
 * the custom toast view, and a filled-in name and ID must bring a checkIdAuth callback with code 1
 * and authStat 1.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyvano.sdk.lianyun.rnv.RealNameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The real-name check of a new tourist, filled in with an adult's ID number. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAdultTest extends GameTestSupport {

    @Test
    public void adultIdNumberPassesTheRealNameCheck() {
        loginAsTourist();
        clickButton("checkid");
        RealNameDialog form = awaitDialog(RealNameDialog.class);
        assertEquals("{\"authStat\":0}", awaitCallback("checkIdAuth")[2]);

        click(form, "bt_vn_submit");
        // The toast uses a custom view, so its text is read from tv_toast_tips and not from the
        // toast itself.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(id("tv_toast_tips"));
        // The expected text is resolved by resource name in the app's package.
        assertEquals(activity.getString(activity.getResources().getIdentifier("tips_has_empty", "string",
                activity.getPackageName())), tip.getText().toString());

        type(form, "et_vn_name", "张三");
        type(form, "et_vn_code", "110101199001011234");
        click(form, "bt_vn_submit");
        // Each recorded call is read as name, result code, data.
        waitUntil("checkIdAuth authStat 1", () -> calls.stream()
                .anyMatch(c -> c[0].equals("checkIdAuth") && c[1].equals(1) && "{\"authStat\":1}".equals(c[2])));
    }
}
