/*
 * Logs in with WeChat, taps the float button and launches the started SdkPageView. Its WebView
 * client must keep user-centre pages inside the WebView and hand other URLs to an external
 * activity. The LWAndroidSDK JavaScript bridge is then called by reflection: it returns the user,
 * stores a new phone and switches accounts. A drag to the bottom edge shows the remove target, and
 * releasing there removes both float windows.
 */
package com.cyvano.sdk.lianyun.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.velteto.asparent.demo.GameTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends GameTestSupport {

    @Test
    public void floatButtonOpensTheUserCentreWhosePageDrivesTheAccountAndDragsAway() throws Exception {
        loginWithWeChat();
        // The float button is a window of its own, so it is found through WindowManagerGlobal, not
        // the activity's views.
        SdkFloatView floatView = window(SdkFloatView.class);
        assertTrue(floatView.isShown());

        touch(floatView, MotionEvent.ACTION_DOWN, 10, 100);
        touch(floatView, MotionEvent.ACTION_MOVE, 10, 100); // a finger at rest still reports moves
        // Down, move and up at one point count as a tap, which starts SdkPageView.
        touch(floatView, MotionEvent.ACTION_UP, 10, 100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkPageView.class.getName(), intent.getComponent().getClassName());
        SdkPageView page = Robolectric.buildActivity(SdkPageView.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("https://static-cdn.gamesdk.example/h5/floatbox/user/index.html?game=", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false keeps the user-centre page loading inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://static-cdn.gamesdk.example/h5/floatbox/user/bind.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.example/today"));
        // An outside URL is sent to a new activity with the URL as its data.
        assertEquals("https://news.example/today", shadowOf(page).getNextStartedActivity().getDataString());

        // the page's part: LWAndroidSDK as its script calls it
        Object bridge = shadowOf(webView).getJavascriptInterface("LWAndroidSDK");
        // androidGameInit returns JSON with the login's uid and account name.
        JSONObject user = new JSONObject((String) js(bridge, "androidGameInit"));
        assertEquals(SdkProxyUtils.sdkLoginSucInfo.getD().getUid(), user.getString("uid"));
        assertEquals(SdkProxyUtils.sdkLoginSucInfo.getD().getAccount(), user.getString("name"));
        // 1000000000 plus less than 8999999999 stays within 10 digits, so the phone is always 11
        // digits starting with 1; a random 0.5 gives 15499999999.
        String phone = "1" + (1000000000L + (long) (Math.random() * 8999999999L));
        js(bridge, "updatePhone", phone);
        // updatePhone must change the shared login info, not just the page.
        assertEquals(phone, SdkProxyUtils.sdkLoginSucInfo.getD().getPhone());

        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        touch(floatView, MotionEvent.ACTION_DOWN, 10, 100);
        // screenHeight - 1 is the bottom pixel row, where dragging shows the remove target.
        touch(floatView, MotionEvent.ACTION_MOVE, 60, screenHeight - 1);
        assertTrue(window(SdkFloatRemoveView.class).isShown());
        touch(floatView, MotionEvent.ACTION_UP, 60, screenHeight - 1);
        // Releasing over the target removes the float view and the remove view.
        assertEquals(null, window(SdkFloatView.class));
        assertEquals(null, window(SdkFloatRemoveView.class));

        js(bridge, "changeAccount");
        // changeAccount gives the game a logout callback with 1 and closes the page.
        assertEquals(1, awaitCallback("logout")[1]);
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the first window view of the given type, or null when no such window is open.
     */
    private <T extends View> T window(Class<T> type) {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /**
     * Finds the public method whose parameters are as many Strings as there are args, then invokes
     * it.
     */
    private static Object js(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        // setAccessible lets invoke succeed even when the bridge's class is not public.
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }
}
