/*
 * Checks that showing a loaded ad reports a rewarded play to the game, starts a second ad load,
 * and sends show and complete reports to the common log.
 */
package com.cyvano.sdk.videoad;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdShowTest extends AdTestSupport {

    @Test
    public void adShowAfterLoadRewardsReportsAndLoadsTheNextAd() throws Exception {
        agreeAndInit();
        adInit();
        clickButton("adload");
        // The first load must have answered before adshow is clicked, since the show acts on a
        // loaded ad.
        awaitCallback("loadAd");

        clickButton("adshow");
        Object[] show = awaitCallback("showAd");
        assertEquals(1, show[1]);
        JSONObject msg = new JSONObject(show[2].toString());
        assertEquals(1, msg.getInt("canReward"));
        assertEquals(1, msg.getInt("code"));
        assertEquals("onPlay", msg.getString("scene"));

        // Calls are kept in arrival order, so loads[0] is the first load and loads[1] the one the
        // show started, which must succeed with code 1.
        Object[][] loads = calls.stream().filter(c -> c[0].equals("loadAd")).toArray(Object[][]::new);
        assertEquals(2, loads.length);
        assertEquals(1, loads[1][1]);

        // The reports reach the server on other threads, so this polls instead of asserting at
        // once.
        waitUntil("AD_UNIT_REPORT show and complete", () -> adReports().containsAll(
                Arrays.asList("AD_video_show", "AD_video_complete")));
    }

    /** The eventIds of the AD_UNIT_REPORT events the common log received. */
    private static Set<String> adReports() {
        Set<String> ids = new HashSet<>();
        // Only entries whose event is AD_UNIT_REPORT count. Their body.data is itself a JSON
        // string and is parsed a second time for eventId. Entries without an event are skipped,
        // and the set drops repeated ids.
        for (JsonElement e : JsonParser.parseString(stub("log")).getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has("event") && entry.get("event").getAsString().equals("AD_UNIT_REPORT")) {
                JsonObject data = JsonParser.parseString(entry.getAsJsonObject("body").get("data").getAsString())
                        .getAsJsonObject();
                ids.add(data.get("eventId").getAsString());
            }
        }
        return ids;
    }
}
