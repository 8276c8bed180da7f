package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvano.sdk.lianyun.pay.SdkPayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * Logs in as a tourist, then lets a test open the SdkPayActivity a pay button starts and play the
 * pay page, which cannot run here, through its registered LWAndroidSDK bridge object.
 */
public abstract class PayPageSupport extends GameTestSupport {
    protected SdkPayActivity payPage;
    protected WebView webView;
    private Object bridge;

    @Before
    public void logIn() {
        loginAsTourist();
    }

    /** Clicks a pay button and opens the SdkPayActivity it starts; gives back the LW order number. */
    protected String openPayPage(String button) throws Exception {
        clickButton(button);
        // The activity may start later, so the test waits for one to be queued; peek leaves it for
        // getNextStartedActivity below.
        waitUntil("SdkPayActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkPayActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the page is built from the same
        // intent.
        payPage = Robolectric.buildActivity(SdkPayActivity.class, intent).setup().get();
        webView = payPage.findViewById(id("webView"));
        // This is null if no bridge is registered under this name, and page() then throws a
        // NullPointerException.
        bridge = shadowOf(webView).getJavascriptInterface("LWAndroidSDK");
        return new JSONObject(intent.getStringExtra("extra_data")).getString("cpOrderSn");
    }

    /** Calls a method of the page's JS bridge, as the pay page's script does. */
    protected Object page(String name, Object... args) throws Exception {
        // The match is by name only: the first public method with that name runs, and args must
        // fit its parameters or invoke throws.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The stand-in's last logged request to path whose body, or the JSON in its "data", has key = value. */
    protected static JSONObject logged(String path, String key, String value) {
        // The last match wins, so a repeated report gives its newest entry; null if nothing
        // matches.
        JSONObject found = null;
        for (JSONObject entry : stubLog(path)) {
            JSONObject body = entry.optJSONObject("body");
            // data is JSON text matched as a string, so only string values written as
            // "key":"value" with no spaces are found.
            if (value.equals(body.optString(key)) || body.optString("data").contains("\"" + key + "\":\"" + value + "\"")) {
                found = entry;
            }
        }
        return found;
    }
}
