/*
 * Plays a full-screen slideshow of the image assets over an activity and then tells the caller it
 * has finished. showSplash decodes every .png and .jpg name in sorted order into splashImages and
 * adds an overlay holding one ImageView. showNextImage then advances currentIndex every 2000 ms on
 * the main looper until every image has been shown. The singleton keeps the list and index between
 * calls and never clears them.
 */
package com.talrolia.framework.utils;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LWSdkSplash {
    private int currentIndex = 0;

    private RelativeLayout            splashLayout;
    private List<Bitmap> splashImages  = new ArrayList<>();
    private Handler                   handler = new Handler(Looper.getMainLooper());

    private SplashCallback mSplashCallback;

    private static final class MInstanceHolder {
        static final LWSdkSplash mInstance = new LWSdkSplash();
    }

    public static LWSdkSplash getInstance() {
        return MInstanceHolder.mInstance;
    }

    public void showSplash(Activity ctx, SplashCallback splashCallback) {
        mSplashCallback = splashCallback;

        AssetManager assetManager = ctx.getAssets();
        try {
            String[] files = assetManager.list("");
            // Sorting by name fixes the display order, e.g. 1.png shows before 2.png.
            Arrays.sort(files); // 图片顺序名序
            if(files != null) {
                for(String fileName : files) {
                    if(fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
                        InputStream is = assetManager.open("" + fileName);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        splashImages.add(bitmap);
                        is.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no images, nothing is added to the activity and onFinished runs at once on the
        // calling thread.
        if(splashImages.isEmpty()) {
            mSplashCallback.onFinished();
            return;
        }

        splashLayout = new RelativeLayout(ctx);
        splashLayout.setBackgroundColor(Color.TRANSPARENT);
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(//
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        splashLayout.addView(imageView, imageViewParams);
        ctx.addContentView(splashLayout, imageViewParams);
        showNextImage(imageView);
    }

    private void showNextImage(ImageView imageView) {
        // After the last image, the overlay is removed from its parent before onFinished runs;
        // with three images this happens 6 seconds after the first one appears.
        if(currentIndex >= splashImages.size()) {
            ((ViewGroup) splashLayout.getParent()).removeView(splashLayout);
            mSplashCallback.onFinished();
            return;
        }

        imageView.setImageBitmap(splashImages.get(currentIndex));
        ++currentIndex;
        // Each step reposts itself, so only the first image is set on the caller's thread and the
        // rest are set on the main thread.
        handler.postDelayed(() -> showNextImage(imageView), 2000);
    }

    public interface SplashCallback {
        void onFinished();
    }
}
