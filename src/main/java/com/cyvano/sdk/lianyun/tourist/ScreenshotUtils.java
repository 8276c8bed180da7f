package com.cyvano.sdk.lianyun.tourist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the tourist account card as a picture so the user keeps the account and password.
 */
public class ScreenshotUtils {
    /**
     * Last captured picture, kept for SdkProxyChannel to save once the storage permission (request
     * 9923) is granted.
     */
    public static Bitmap mBitmap;

    /**
     * Draws the dialog's window into mBitmap and saves it to the pictures through MediaStore. Below
     * Android Q without the storage permission it asks for the permission instead, and
     * SdkProxyChannel saves mBitmap with saveImageUsingFile when the answer comes. onSuccess means
     * the capture worked; onFailure is called when drawing or saving throws.
     */
    public static void captureDialogViewAndSave(Activity activity, Dialog dialog, ApiCallback callback) {
        try {
            View view = dialog.getWindow().getDecorView();
            // The decor view must already be laid out. Before that its width or height is 0,
            // createBitmap throws IllegalArgumentException, and the caller gets onFailure.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // mBitmap is stored before the permission check so the later save in SdkProxyChannel
            // finds this capture.
            mBitmap = bitmap;
            // From Q on, a MediaStore insert needs no storage permission, so only older versions
            // check for it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // No picture is written on this path, yet onSuccess below still runs at once. The
                // save waits for the permission answer.
                SdkProxyChannel.getInstance().checkAndRequestScreenshotPermission();
            } else {
                ContentValues values = new ContentValues();
                // The millisecond time in the name keeps separate captures from overwriting each
                // other, giving names like account_<millis>.png.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "account_" + System.currentTimeMillis() + ".png");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // RELATIVE_PATH exists only from Q, so older versions leave it out.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                }
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null uri from insert, or a null stream, ends in an exception caught below, so
                // it reports onFailure.
                OutputStream out = activity.getContentResolver().openOutputStream(uri);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    // Closing in finally releases the stream even when compress throws.
                    out.close();
                }
            }
            callback.onSuccess("");
        } catch (Exception e) {
            LogUtil.e("captureDialogViewAndSave ERR:" + e.getMessage());
            // String.valueOf turns a null message into "null". -1 is the only code this method
            // passes.
            callback.onFailure(String.valueOf(e.getMessage()), -1);
        }
    }

    /**
     * Writes the bitmap as a PNG file in the public Pictures directory and lets the media scanner
     * index it.
     */
    public static void saveImageUsingFile(Context context, Bitmap bitmap) {
        // There is nothing to write when no capture has been stored.
        if (bitmap == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the directory cannot be made, the FileOutputStream below throws, and the method logs
        // and returns.
        dir.mkdirs();
        File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e("saveImageUsingFile ERR:" + e.getMessage());
            return;
        }
        // The scan runs only after a completed write, so the gallery never indexes a missing file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
