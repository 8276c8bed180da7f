/*
 * Starts each of three SDK web pages (login, real-name, pay) through SdkInternal and builds the
 * SDKView activity from the intent that call recorded. It then checks the loaded URL, the
 * mixed-content setting and how links are handled. Finally it calls the page's JavaScript bridge
 * method and expects the answer to reach the given ApiCallback unchanged and the activity to be
 * finishing.
 */
package com.cyvano.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.model.SdkInternal;
import com.velteto.asparent.demo.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SDKViewTest extends LoginTestSupport {

    @Test
    public void eachPageAnswersThroughItsBridgeToTheCallbackGivenAndCloses() throws Exception {
        agreeToPrivacy();
        // nanoTime gives each run a uid of its own.
        String user = "{\"uid\":\"u" + System.nanoTime() + "\", \"user_account\":\"acc\",\"token\":\"tk\","
                + "\"game\":\"g1\", \"real_name_stat\":0,\"channel\":\"\",\"source_id\":\"\"}";
        // action, page path, bridge call, what the page answers
        String[][] pages = {
                {"login", "/v1/AppSdk/login", "onLoginResponse", user},
                {"real_name_auth", "/v1/AppSdk/nameAuth", "onRealNameResponse", "{\"authStat\":1}"},
                {"pay", "/v1/AppSdk/payTable", "onPayResponse", "{\"order\":{\"cpOrderSn\":\"sv_" + System.nanoTime() + "\"}}"},
        };
        for (String[] page : pages) {
            // The callback writes into this one-element array, which is made fresh for each page.
            // A page that never answers leaves null and fails the check below.
            String[] result = new String[1];
            SdkInternal.getInstance().doStartLwViewActivity(activity, page[0], "{}", new ApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    result[0] = msg;
                }

                @Override
                public void onFailure(String msg, int code) {
                    // The prefix means a failure can never equal the expected answer.
                    result[0] = "failure " + msg;
                }
            });
            // Under Robolectric the start is only recorded, so the test builds the activity itself
            // from that intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            SDKView view = Robolectric.buildActivity(SDKView.class, intent).setup().get();
            WebView webView = view.findViewById(id("webView"));
            // The query carries an empty game value here.
            assertEquals("https://graph.gamesdk.example" + page[1] + "?game=", shadowOf(webView).getLastLoadedUrl());
            // the bridge stays with the SDK's own pages, and they load no plain-http parts
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
            WebViewClient client = shadowOf(webView).getWebViewClient();
            // False keeps a link on the SDK's host inside the WebView. A link to another host
            // returns true and is handed to an activity with that URL as its data.
            assertFalse(client.shouldOverrideUrlLoading(webView, "https://graph.gamesdk.example/v1/AppSdk/help"));
            assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.example/today"));
            assertEquals("https://news.example/today", shadowOf(view).getNextStartedActivity().getDataString());

            Object bridge = shadowOf(webView).getJavascriptInterface("LWAndroidSDK");
            // Every bridge answer takes an int code and a String message. setAccessible lets the
            // method be invoked even when the bridge's class is not public.
            Method answer = bridge.getClass().getMethod(page[2], int.class, String.class);
            answer.setAccessible(true);
            answer.invoke(bridge, 1, page[3]);
            // page[0] names the failing page in the assertion message.
            assertEquals(page[0], page[3], result[0]);
            assertTrue(page[0], view.isFinishing());
        }
    }
}
