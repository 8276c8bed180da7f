/*
 * Checks the demo's create, level-up and enter role buttons after a tourist login. It waits until
 * both report hosts log role-login events and appReportInit names the uid. server.example must log
 * CreateRole without RoleUpgrade, and graph.gamesdk.example must log CreateRole.
 * GameReportHelper's log must hold the create and level lines, and submitRoleInfo must succeed
 * three times, once per button.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.talrolia.framework.inner.ReportEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

/** The demo's three role-submit buttons after a tourist login. */
@RunWith(RobolectricTestRunner.class)
public class RoleSubmitTest extends GameTestSupport {

    @Test
    public void createLevelUpAndEnterAreReported() {
        loginAsTourist();
        clickButton("create");
        clickButton("levelup");
        clickButton("enter");
        String uid = SdkProxyUtils.sdkLoginSucInfo.getD().getUid();

        // server.example reports are keyed by ReportEvent.open_id, while the graph.gamesdk.example
        // host uses the login uid.
        waitUntil("the role reports of both hosts", () -> events("server.example", ReportEvent.open_id).contains("RoleLogin")
                && events("graph.gamesdk.example", uid).contains("RoleLoginLog"));
        waitUntil("appReportInit", () -> stubLog("/v1/DnReport/appReportInit").stream()
                .anyMatch(e -> uid.equals(e.optJSONObject("body").optString("uid"))));
        Set<String> lw = events("server.example", ReportEvent.open_id);
        // The level-up on this host must not produce a RoleUpgrade event.
        assertTrue(lw.contains("CreateRole") && !lw.contains("RoleUpgrade"));
        assertTrue(events("graph.gamesdk.example", uid).contains("CreateRole"));
        Set<String> appLog = new HashSet<>();
        // Reads Robolectric's captured log for the GameReportHelper tag.
        ShadowLog.getLogsForTag("GameReportHelper").forEach(log -> appLog.add(log.msg));
        assertTrue(appLog.contains("onEventCreateGameRole: 66") && appLog.contains("onEventUpdateLevel: 99"));
        // Index 1 of a recorded call is its result code, so only successful submits are counted.
        assertEquals(3, calls.stream().filter(c -> c[0].equals("submitRoleInfo") && c[1].equals(1)).count());
    }

    /** Event names the stand-in logged at /v1/LogHandle/Common on that host for that uid. */
    private static Set<String> events(String host, String uid) {
        Set<String> events = new HashSet<>();
        for (JSONObject entry : stubLog("/v1/LogHandle/Common")) {
            // Hosts are matched by suffix; the uid must appear as a quoted JSON value in the data
            // text.
            if (entry.optString("host").endsWith(host)
                    && entry.optJSONObject("body").optString("data").contains("\"uid\":\"" + uid + "\"")) {
                // A set, so an event logged twice counts once.
                events.add(entry.optString("event"));
            }
        }
        return events;
    }
}
