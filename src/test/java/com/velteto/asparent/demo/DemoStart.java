package com.velteto.asparent.demo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (README): runs MainActivity under Robolectric with the stand-in server up, prints the
 * log, clicks the demo buttons named in -Ddemo.clicks (comma separated, e.g. "login"), and saves
 * the screen with every window on it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart extends GameTestSupport {

    @Test
    public void start() throws Exception {
        for (String button : System.getProperty("demo.clicks", "").split(",")) {
            if (!button.isEmpty()) {
                clickButton(button);
            }
        }
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            int save = canvas.save();
            canvas.translate(Math.max(0, (screen.getWidth() - window.getWidth()) / 2f),
                    window == screen ? 0 : Math.max(0, (screen.getHeight() - window.getHeight()) / 2f));
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png with " + windows.size() + " window(s)");
    }
}
