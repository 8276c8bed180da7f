package com.cyvano.sdk.videoad;

import static org.junit.Assert.assertEquals;

import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;
import com.velteto.asparent.demo.GameTestSupport;

import java.lang.reflect.Field;

/** The start the ad jobs rest on: privacy agreed, init(1), then adinit with its slot configured. */
abstract class AdTestSupport extends GameTestSupport {

    protected void agreeAndInit() {
        click(awaitDialog(PrivacyDialog.class), "bt_pp_agree");
        assertEquals(1, awaitCallback("init")[1]);
    }

    /** Clicks adinit and waits until the ad slot config (appAdConf) has been taken in. */
    protected void adInit() {
        clickButton("adinit");
        // adinit counts as done once TTAdSdkUtils' codeId is set.
        waitUntil("ad slot code", () -> slotCode() != null);
    }

    private static Object slotCode() {
        try {
            // codeId is read by reflection.
            Field codeId = TTAdSdkUtils.class.getDeclaredField("codeId");
            codeId.setAccessible(true);
            return codeId.get(TTAdSdkUtils.getInstance());
        } catch (ReflectiveOperationException e) {
            // Failures are rethrown unchecked so slotCode can run inside the BooleanSupplier
            // lambda.
            throw new RuntimeException(e);
        }
    }
}
