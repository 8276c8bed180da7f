package com.velteto.asparent.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (README): runs MainActivity under Robolectric with the stand-in server up and prints
 * the log. -Ddemo.clicks lists steps, comma separated: a view id to click ("login", "bt_pp_agree")
 * or "id=text" to type into a field, each looked up in the top-most window that has it. An
 * activity that a step starts is started too. The screen, with every window on it, is saved as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart extends GameTestSupport {

    @Test
    public void start() throws Exception {
        Activity top = activity;
        for (String step : System.getProperty("demo.clicks", "").split(",")) {
            waitSeconds(3);
            if (!step.isEmpty()) {
                String[] parts = step.split("=", 2);
                View view = topMost(parts[0]);
                if (parts.length == 2) {
                    ((TextView) view).setText(parts[1]);
                } else {
                    view.performClick();
                }
            }
            Intent started = shadowOf(top).getNextStartedActivity();
            if (started != null) {
                top = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
            }
        }
        waitSeconds(3);
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (View window : windows.subList(windows.indexOf(screen), windows.size())) {
            int save = canvas.save();
            canvas.translate(Math.max(0, (screen.getWidth() - window.getWidth()) / 2f),
                    window == screen ? 0 : Math.max(0, (screen.getHeight() - window.getHeight()) / 2f));
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private View topMost(String name) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id(name));
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    private void waitSeconds(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }
}
