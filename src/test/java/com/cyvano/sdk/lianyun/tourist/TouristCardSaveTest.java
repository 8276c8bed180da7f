/*
 * Saves the tourist account card on the default SDK level, where it goes through MediaStore. A
 * Robolectric content resolver records the insert, and the PNG stream is captured in memory. The
 * test checks that the row targets the Pictures relative path and that the decoded image has the
 * dialog's decor-view size. After that, the change-account dialog and the login must still follow.
 */
package com.cyvano.sdk.lianyun.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.velteto.asparent.demo.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card is really drawn into the picture
public class TouristCardSaveTest extends LoginTestSupport {

    @Test
    public void savingTheTouristCardStoresItInThePicturesThenTheChangeAccountCardFollows() {
        agreeToPrivacy();
        click(openRegisterDialog(), "bt_lr_t_login");
        TouristAccountDialog card = awaitDialog(TouristAccountDialog.class);

        // the device's picture store: the next MediaStore row and the stream written into it
        ShadowContentResolver pictures = shadowOf(activity.getContentResolver());
        // With the insert counter at 0, the row the save inserts is expected at
        // EXTERNAL_CONTENT_URI/1, whose output stream is registered next.
        pictures.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pictures.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        click(card, "bt_tourist_save");
        List<ShadowContentResolver.InsertStatement> inserts = pictures.getInsertStatements();
        // The last insert is taken, since the save's row is the most recent one.
        ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(Environment.DIRECTORY_PICTURES, row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        // Same size as the decor view means the whole card window was drawn into the picture.
        assertEquals(card.getWindow().getDecorView().getWidth(), saved.getWidth());
        assertEquals(card.getWindow().getDecorView().getHeight(), saved.getHeight());
        // Guards against a zero-sized window, for which the equality checks above would also pass.
        assertTrue(saved.getWidth() > 0);

        awaitDialog(LoginChangeAccountDialog.class);
        awaitLogin();
    }
}
