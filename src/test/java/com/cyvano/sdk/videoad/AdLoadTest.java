/*
 * Agrees, initialises the SDK and the ad module, then taps ad load. The game must get a successful
 * onLoad result. At least 2500 ms later a permission dialog must show two tip strings, and the
 * permissions are requested with code 9995. Granting them all must close the dialog.
 */
package com.cyvano.sdk.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.TextView;

import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.permission.PermissionRequestDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest extends AdTestSupport {

    @Test
    public void adLoadGivesTheAdAndAsksForPermissionsOnce() throws Exception {
        agreeAndInit();
        adInit();
        long loadedAt = SystemClock.uptimeMillis();
        clickButton("adload");
        Object[] load = awaitCallback("loadAd");
        // The call code is 1, and the message JSON repeats code 1 with scene "onLoad".
        assertEquals(1, load[1]);
        JSONObject msg = new JSONObject(load[2].toString());
        assertEquals("onLoad", msg.getString("scene"));
        assertEquals(1, msg.getInt("code"));

        PermissionRequestDialog dialog = awaitDialog(PermissionRequestDialog.class);
        // The permission dialog comes no sooner than 2500 ms after the load click.
        assertTrue(SystemClock.uptimeMillis() - loadedAt >= 2500);
        assertEquals(SdkResourceUtils.getString(activity, "tips_permission3") + "\n"
                        + SdkResourceUtils.getString(activity, "tips_permission2"),
                ((TextView) view(dialog, "tv_permission")).getText().toString());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9995, request.requestCode);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // is granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
        assertFalse(dialog.isShowing());
    }
}
