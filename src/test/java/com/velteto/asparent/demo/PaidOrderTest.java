/*
 * Checks that a paid order is reported as a purchase. It enters the game as a role, opens the pay
 * page from the pay1 button and marks that order paid through stub. The page bridge then reports
 * success. The last /v1/LogHandle/Common entry naming the order's outTradeNo must be a PURCHASE
 * event with value 100.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order the billing stand-in has marked paid is reported as a purchase after the check. */
@RunWith(RobolectricTestRunner.class)
public class PaidOrderTest extends PayPageSupport {

    @Test
    public void paidOrderIsReportedAsPurchaseWithItsAmount() throws Exception {
        clickButton("enter");
        String orderSn = openPayPage("pay1");
        // The order is marked paid before onPayResponse, so the check that follows finds it paid.
        stub("markPaid?orderSn=" + orderSn);
        page("onPayResponse", 1, "{\"order\":{\"cpOrderSn\":\"" + orderSn + "\",\"checkPay\":true}}");

        waitUntil("the purchase report for " + orderSn, () -> logged("/v1/LogHandle/Common", "outTradeNo", orderSn) != null);
        // Read again after the wait because logged gives back the latest matching entry, which may
        // be newer than the one that ended the wait.
        JSONObject purchase = logged("/v1/LogHandle/Common", "outTradeNo", orderSn);
        assertEquals("SdkDnReport/PURCHASE", purchase.getString("event"));
        assertEquals(100, new JSONObject(purchase.getJSONObject("body").getString("data")).getInt("value"));
    }
}
