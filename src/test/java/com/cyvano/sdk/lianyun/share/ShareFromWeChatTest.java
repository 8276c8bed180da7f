/*
 * Builds a WeChat ShowMessageFromWX request whose messageExt is share data encrypted with the
 * configured API secret. The request is delivered before privacy is agreed. Nothing may reach the
 * game or the log until init succeeds. After the privacy click the game must receive the plain
 * share data and the server log a ShareEnter event for it.
 */
package com.cyvano.sdk.lianyun.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.cyvano.sdk.common.LYSdkConfig;
import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;
import com.cyvano.sdk.utils.Aes256;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.velteto.asparent.demo.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareFromWeChatTest extends GameTestSupport {

    @Test
    public void shareOpenedFromWeChatReachesTheGameAndIsReportedOnceInitSucceeded() throws Exception {
        // nanoTime keeps the share id unique so log checks match only this run.
        String shareId = "sh_" + System.nanoTime();
        String ext = "{\"share_id\":\"" + shareId + "\",\"from_uid\":\"1001\",\"query\":{\"task_unique_id\":\"123\"}}";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The extension text is AES-encrypted with the "lw_api_secret" config value, so the SDK
        // has to decrypt it with the same key.
        req.message.messageExt = Aes256.encrypt(ext, LYSdkConfig.getConfigByKey("lw_api_secret"));
        Bundle bundle = new Bundle();
        req.toBundle(bundle);

        fromWeChat(bundle); // before privacy is agreed, so init has not succeeded yet
        // No expansionInterface call and no logged share id yet, since the request arrived before
        // init.
        assertNull(find("expansionInterface"));
        assertFalse(stub("log").contains(shareId));

        click(awaitDialog(PrivacyDialog.class), "bt_pp_agree");
        Object[] call = awaitCallback("expansionInterface");
        // The game gets code 11 and the decrypted text, identical to the plaintext built above.
        assertEquals(11, call[1]);
        assertEquals(ext, call[2]);
        // The share data sits inside the ShareEnter entry as an escaped JSON string, so its quotes
        // appear as \" in the raw log.
        waitUntil("ShareEnter", () -> stub("log").contains("\"event\":\"ShareEnter\"")
                && stub("log").contains("\\\"share_id\\\":\\\"" + shareId + "\\\""));
    }
}
