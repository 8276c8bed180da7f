package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;

import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {

    @Test
    public void agreeingToPrivacyOnFirstStartLeadsToInit() {
        PrivacyDialog privacy = awaitDialog(PrivacyDialog.class);
        click(privacy, "bt_pp_agree");
        assertEquals(1, awaitCallback("init")[1]);
    }
}
