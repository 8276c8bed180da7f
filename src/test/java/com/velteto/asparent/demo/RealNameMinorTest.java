/*
 * Checks what a minor sees after submitting the real-name form. After the form reports authStat 2,
 * the NonageDialog must be showing. Its change-account button closes it and opens the WeiXin login
 * dialog. Pressing checkid again brings the NonageDialog back, and its exit button must finish the
 * activity.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cyvano.sdk.lianyun.login.LoginWeiXinDialog;
import com.cyvano.sdk.lianyun.rnv.NonageDialog;
import com.cyvano.sdk.lianyun.rnv.RealNameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The real-name check of a new tourist, filled in with a minor's ID number. */
@RunWith(RobolectricTestRunner.class)
public class RealNameMinorTest extends GameTestSupport {

    @Test
    public void minorSeesTheNonageDialogWhoseButtonsWork() {
        loginAsTourist();
        clickButton("checkid");
        RealNameDialog form = awaitDialog(RealNameDialog.class);
        type(form, "et_vn_name", "李四");
        type(form, "et_vn_code", "110101201601011234");
        click(form, "bt_vn_submit");
        waitUntil("checkIdAuth authStat 2", () -> calls.stream()
                .anyMatch(c -> c[0].equals("checkIdAuth") && c[1].equals(1) && "{\"authStat\":2}".equals(c[2])));

        // Found through the helper, not awaitDialog, because another dialog may be the latest.
        NonageDialog nonage = shownNonageDialog();
        click(nonage, "bt_na_change_account");
        assertFalse(nonage.isShowing());
        awaitDialog(LoginWeiXinDialog.class);

        // Pressing checkid again brings the NonageDialog back for the exit check.
        clickButton("checkid");
        click(shownNonageDialog(), "bt_na_exit");
        assertTrue(activity.isFinishing());
    }

    /** The NonageDialog on screen; the tourist-bind dialog may be shown on top of it. */
    private NonageDialog shownNonageDialog() {
        // Waits for the dialog to be shown, then finds it in the loop below.
        waitUntil("NonageDialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof NonageDialog && d.isShowing()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NonageDialog && d.isShowing()) {
                return (NonageDialog) d;
            }
        }
        // Reached only if the dialog stopped showing between the wait and the loop.
        return null;
    }
}
