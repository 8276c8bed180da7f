/*
 * The first test cancels the exit dialog, then confirms it, and expects exitGame(1, "Exit") and
 * the activity finishing. The second waits for the SDK's init and drives the activity from pause
 * back to resume. It checks that every step is logged under LW_SDK_dd in order, then denies the
 * permission request an ad load raised and expects that dialog closed.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyvano.sdk.lianyun.exit.ExitGameDialog;
import com.cyvano.sdk.lianyun.permission.PermissionRequestDialog;
import com.cyvano.sdk.model.SdkInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The exit dialog, and MainActivity passing lifecycle, activity and permission results
 * through LWSdk. Neither test answers the privacy dialog, so the second start finds it still up.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitAndLifecycleTest extends GameTestSupport {

    @Test
    public void exitDialogCancelsAndConfirms() {
        clickButton("exit_game");
        ExitGameDialog exit = awaitDialog(ExitGameDialog.class);
        click(exit, "bt_exit_no");
        assertFalse(exit.isShowing());

        clickButton("exit_game");
        click(awaitDialog(ExitGameDialog.class), "bt_exit_yes");
        Object[] call = awaitCallback("exitGame");
        assertEquals(1, call[1]);
        assertEquals("Exit", call[2]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndResultsGoThroughLWSdk() {
        waitUntil("the SDK's init after the splash", () -> SdkInternal.getInstance().mContext == activity);
        // The log is cleared only after init, so it holds just the steps driven below.
        ShadowLog.clear();
        // Restart passes through onStart before onResume, so four controller calls give five
        // logged steps.
        controller.pause().stop().restart().resume();
        List<String> forwarded = new ArrayList<>();
        ShadowLog.getLogsForTag("LW_SDK_dd").forEach(log -> forwarded.add(log.msg));
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume"), forwarded);
        // Nothing is asserted here; forwarding the result must simply not throw.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());

        clickButton("adload");
        PermissionRequestDialog permissions = awaitDialog(PermissionRequestDialog.class);
        // Denying location for this request code must close the dialog the ad load opened.
        activity.onRequestPermissionsResult(9995, new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(permissions.isShowing());
    }
}
