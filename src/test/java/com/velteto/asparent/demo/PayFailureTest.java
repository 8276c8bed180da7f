/*
 * Checks that a failed payment reaches the game. After a role create, the test opens the pay page
 * and has its bridge call onPayResponse with code 0 and checkPay false. The game's pay callback
 * must then get -1, and the pay page must be finishing.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pay page reports a failed payment. */
@RunWith(RobolectricTestRunner.class)
public class PayFailureTest extends PayPageSupport {

    @Test
    public void failureReportedByThePageReachesTheGame() throws Exception {
        clickButton("create");
        String orderSn = openPayPage("pay");
        page("onPayResponse", 0, "{\"order\":{\"cpOrderSn\":\"" + orderSn + "\",\"checkPay\":false}}");
        // Index 1 of a recorded callback holds its result code.
        assertEquals(-1, awaitCallback("pay")[1]);
        assertTrue(payPage.isFinishing());
    }
}
