/*
 * Runs ad calls on a fresh SDK. Ad show must toast that no ad is available and report -1 with code
 * 2. Ad load before adinit must also report -1 with code 2.
 */
package com.cyvano.sdk.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A fresh SDK: adinit has not run and no ad is loaded. */
@RunWith(RobolectricTestRunner.class)
public class AdNotLoadedTest extends AdTestSupport {

    @Test
    public void adShowWithNoAdLoadedGivesNoReward() {
        clickButton("adshow");
        // The toast must appear as soon as the click returns.
        assertEquals("暂无广告，无法领取", ShadowToast.getTextOfLatestToast());
        Object[] show = awaitCallback("showAd");
        assertEquals(-1, show[1]);
        // The message JSON's code field is 2 in both failures; the full message is the assertion
        // text.
        assertTrue(show[2].toString(), show[2].toString().contains("\"code\":2"));
    }

    @Test
    public void adLoadBeforeAdInitFails() {
        clickButton("adload");
        Object[] load = awaitCallback("loadAd");
        // Load fails because adinit has not run.
        assertEquals(-1, load[1]);
        assertTrue(load[2].toString(), load[2].toString().contains("\"code\":2"));
    }
}
