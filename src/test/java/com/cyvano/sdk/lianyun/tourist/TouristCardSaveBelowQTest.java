/*
 * Saves the tourist account card with SDK_INT set to P so that the pre-Q path runs. That path asks
 * for storage permission with request code 9923 and shows a PermissionRequestDialog, while login
 * continues to the change-account dialog. Once the grant is delivered, exactly one PNG must be in
 * the public Pictures directory, as wide as ScreenshotUtils' captured bitmap.
 */
package com.cyvano.sdk.lianyun.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.permission.PermissionRequestDialog;
import com.velteto.asparent.demo.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Below Android Q the card is saved as a file once the storage permission (request 9923) is granted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouristCardSaveBelowQTest extends LoginTestSupport {

    @Test
    public void belowQTheCardIsSavedAsAFileOnceTheStoragePermissionIsGranted() throws Exception {
        agreeToPrivacy();
        click(openRegisterDialog(), "bt_lr_t_login");
        TouristAccountDialog card = awaitDialog(TouristAccountDialog.class);

        int sdk = Build.VERSION.SDK_INT;
        // Only the click runs under P; the finally block puts back the real SDK_INT even if the
        // click throws, so later code and tests see the true value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            card.findViewById(id("bt_tourist_save")).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(9923, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(PermissionRequestDialog.class::isInstance));
        // Login goes on to the change-account dialog while the permission is still pending.
        awaitDialog(LoginChangeAccountDialog.class);
        awaitLogin();

        // The grant is delivered straight to the activity with the same request code, which is
        // what the save was waiting for.
        activity.onRequestPermissionsResult(9923, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file: the card is written once, only after the grant.
        assertEquals(1, files.length);
        byte[] png = Files.readAllBytes(files[0].toPath());
        // Matching widths show the file holds the captured bitmap.
        assertEquals(ScreenshotUtils.mBitmap.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }
}
