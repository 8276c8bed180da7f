/*
 * Logs in and creates an order against the normal server, then answers only the pay step with
 * empty data. Pay must report -1.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LwOrderReplyTest extends IncompleteLwServerSupport {

    @Test
    public void orderReplyWithoutTheOrderNumberFailsThePay() {
        loginWithWeChat();
        assertEquals(1, find("login")[1]);
        clickButton("create");
        // The switch comes after create, so only the pay requests meet the empty replies.
        useIncompleteLwServer();
        clickButton("pay");
        assertEquals(-1, awaitCallback("pay")[1]);
    }
}
