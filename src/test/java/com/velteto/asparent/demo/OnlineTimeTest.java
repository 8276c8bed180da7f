/*
 * Checks that the SDK reports online time for a logged-in role. After a tourist login and a role
 * create, the test takes the SDK's private timer task and runs it by hand, once per 30 s of
 * main-looper time. It keeps going until the counted seconds reach SdkConf's online-count gap.
 * Then it polls stubLog of /v1/LogHandle/Common for a GameOnlineTime event that carries this uid
 * and at least that many seconds.
 */
package com.velteto.asparent.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.model.SdkInternal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;

/**
 * The online-time report. TimeUtil is instrumented so that its clock is Robolectric's;
 * the SDK's java.util.Timer runs on real time, so the test runs its task once per 30 s of
 * Robolectric time, as the timer would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvano.sdk.common.TimeUtil")
public class OnlineTimeTest extends GameTestSupport {

    @Test
    public void onlineTimeIsReportedOnceCountedSecondsReachTheGap() throws Exception {
        loginAsTourist();
        clickButton("create");
        String uid = SdkProxyUtils.sdkLoginSucInfo.getD().getUid();
        // Reads the private timerTask field of the SdkInternal singleton so the test can run its
        // task directly instead of waiting for the real-time Timer.
        Field field = SdkInternal.class.getDeclaredField("timerTask");
        field.setAccessible(true);
        TimerTask tick = (TimerTask) field.get(SdkInternal.getInstance());

        int gap = SdkConf.getInstance().getOnlineCntGap();
        // Runs the task ceil(gap / 30) times: a gap of 90 gives counted 0, 30 and 60, so three
        // ticks and 90 s; a gap of 100 gives four ticks and 120 s.
        for (int counted = 0; counted < gap; counted += 30) {
            // Moves the clock forward before each tick, so each run sees 30 more seconds on
            // TimeUtil's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            tick.run();
        }
        waitUntil("GameOnlineTime of " + gap + " s", () -> stubLog("/v1/LogHandle/Common").stream().anyMatch(e -> {
            try {
                JSONObject data = new JSONObject(e.getJSONObject("body").getString("data"));
                return e.getString("event").equals("GameOnlineTime") && uid.equals(data.getString("uid"))
                        && data.getLong("seconds") >= gap;
            } catch (Exception notThisOne) {
                // Entries without a body, a data string, a uid or a seconds key throw while
                // parsing, and are treated as no match.
                return false;
            }
        }));
    }
}
