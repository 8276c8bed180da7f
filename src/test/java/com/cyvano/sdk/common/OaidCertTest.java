/*
 * Seeds the OAID certificate cache with a PEM certificate issued to another package, then agrees
 * to the privacy dialog. The test passes once the SDK logs that the OAID SDK set up successfully
 * with the certificate from the server.
 */
package com.cyvano.sdk.common;

import android.content.Context;
import android.util.Base64;

import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;
import com.velteto.asparent.demo.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OaidCertTest extends GameTestSupport {

    @Test
    public void aCachedCertificateTheOaidSdkRejectsGivesWayToTheServersOne() {
        // a certificate issued to another package, still in the cache
        String other = Base64.encodeToString("stand-in oaid cert com.example.other".getBytes(), Base64.NO_WRAP);
        // commit() writes the preference synchronously, so the cached certificate is on disk
        // before the privacy click starts the SDK.
        activity.getSharedPreferences("lwsdk_oaid", Context.MODE_PRIVATE).edit()
                .putString("oaid_cert", "-----BEGIN CERTIFICATE-----\n" + other + "\n-----END CERTIFICATE-----\n").commit();
        click(awaitDialog(PrivacyDialog.class), "bt_pp_agree");
        // Polls the CYVANO_SDK log tag until the OAID result line appears.
        waitUntil("the OAID SDK set up with the fetched certificate", () -> ShadowLog.getLogsForTag("CYVANO_SDK")
                .stream().anyMatch(log -> log.msg.equals("result ok (sync)")));
    }
}
