package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay buttons of a game that has not logged in (a fresh SDK in this JVM). Neither test
 * answers the privacy dialog, so the second start finds the first one's dialog still up.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBeforeLoginTest extends GameTestSupport {

    @Test
    public void payBeforeLoginIsRefusedByTheOrderServer() {
        clickButton("create");
        clickButton("pay");
        // Element 1 of a callback is its result code; other tests expect 1 for success, and here
        // -1 is the refusal.
        assertEquals(-1, awaitCallback("pay")[1]);
    }

    @Test
    public void payWithoutRoleSubmitOnlyShowsTheDemoToast() {
        // Counted first, so the last check shows that this click sends no prePay request.
        int orders = stubLog("/v1/Order/prePay").size();
        clickButton("pay");
        assertEquals("demo 未调用角色提交接口", ShadowToast.getTextOfLatestToast());
        assertNull(find("pay"));
        assertEquals(orders, stubLog("/v1/Order/prePay").size());
    }
}
