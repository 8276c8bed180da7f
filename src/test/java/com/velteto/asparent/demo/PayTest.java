/*
 * Checks a successful payment after a role create, end to end. It checks the pay page's WebView
 * settings and URL handling, then drives the bridge through doShowPayTable, doShowPayTableIn and a
 * successful onPayResponse. The game's pay callback must carry the game's own order number from
 * the last prePay request, not the SDK order number. The page must finish, and an appOrderReportV3
 * entry keyed by the SDK order must appear.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Pay after login and a role submit, with the pay page reporting success. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends PayPageSupport {

    @Test
    public void paidPageResultReachesTheGameWithItsOwnOrderNumber() throws Exception {
        clickButton("create");
        String orderSn = openPayPage("pay");
        // The page must refuse to mix http content into its https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A URL on the pay page's own host with a /help path is not overridden, so it stays in the
        // WebView; the next line shows that a foreign host is taken out of it.
        assertFalse(client.shouldOverrideUrlLoading(webView, Uri.parse(shadowOf(webView).getLastLoadedUrl()).buildUpon().path("/help").toString()));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.example/today"));
        List<JSONObject> orders = stubLog("/v1/Order/prePay");
        // The game's order number is the cpOrderSn of the latest prePay request, which differs
        // from the SDK order number that openPayPage returned.
        String gameOrderSn = orders.get(orders.size() - 1).getJSONObject("body").getString("cpOrderSn");

        // doShowPayTable returns JSON that names the SDK order, the same one that was passed to
        // the page in extra_data.
        assertEquals(orderSn, new JSONObject((String) page("doShowPayTable")).getString("cpOrderSn"));
        page("doShowPayTableIn");
        // doShowPayTableIn answers by loading a javascript: URL, so the test waits for that as the
        // last loaded URL.
        waitUntil("showPayChannelTable", () -> String.valueOf(shadowOf(webView).getLastLoadedUrl())
                .startsWith("javascript:showPayChannelTable"));
        page("onPayResponse", 1, "{\"order\":{\"cpOrderSn\":\"" + orderSn + "\",\"checkPay\":true}}");

        Object[] pay = awaitCallback("pay");
        assertEquals(1, pay[1]);
        // Index 2 of the callback is the JSON text given to the game; its order.cpOrderSn must be
        // the game's number.
        assertEquals(gameOrderSn, new JSONObject((String) pay[2]).getJSONObject("order").getString("cpOrderSn"));
        assertTrue(payPage.isFinishing());
        // The order report is matched on cpOrderNo using the SDK order number.
        waitUntil("the order report for " + orderSn, () -> logged("/v1/DnReport/appOrderReportV3", "cpOrderNo", orderSn) != null);
    }
}
