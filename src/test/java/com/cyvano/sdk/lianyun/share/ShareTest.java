/*
 * Logs in with WeChat and taps the share-URL button. It then follows the share through the stub
 * server's log: the ShareTo report with the query, a ShareClick report that yields the share id,
 * and the PNG thumbnail fetched for that id. Then it waits for the WeChat SDK to log the send. Two
 * WeChat replies are fed back, and the game must get "分享成功" for success and code -10 for a cancel.
 * awaitLog polls the whole stub log until a predicate matches and returns that entry.
 */
package com.cyvano.sdk.lianyun.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velteto.asparent.demo.GameTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG bytes for the thumbnail WeChat checks
public class ShareTest extends GameTestSupport {

    @Test
    public void shareUrlGoesThroughA22ToWeChatAndWeChatsReplyReachesTheGame() throws Exception {
        loginWithWeChat();
        // The logged-in uid identifies this run's reports among the stub's entries.
        String uid = SdkProxyUtils.sdkLoginSucInfo.getD().getUid();
        clickButton("shareurl");

        // the stand-in could read the share report only by decrypting it, and it logs the decrypted body
        JSONObject shareReport = awaitLog("the share report", e -> e.getString("path").equals("/v5/GameEvent/ShareTo")
                && e.getJSONObject("body").getString("uid").equals(uid)).getJSONObject("body");
        // The query is forwarded as a JSON string, not as a nested object.
        assertEquals("{\"task_unique_id\":\"123\"}", shareReport.getString("query"));
        // The ShareClick body carries its details as a JSON string in "data", which is parsed a
        // second time to read share_uid and share_id.
        JSONObject clickReport = new JSONObject(awaitLog("ShareClick", e -> e.optString("event").equals("ShareClick")
                && new JSONObject(e.getJSONObject("body").getString("data")).getString("share_uid").equals(uid))
                .getJSONObject("body").getString("data"));
        String shareId = clickReport.getString("share_id");
        // The thumbnail request's path is built from the share id reported in ShareClick.
        awaitLog("thumbnail", e -> e.getString("path").equals("/share/" + shareId + ".png"));
        waitUntil("WeChat send", () -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq, req type = 2")));

        fromWeChat(shareReply(BaseResp.ErrCode.ERR_OK));
        assertEquals("分享成功", awaitCallback("expansionInterface")[2]);
        fromWeChat(shareReply(BaseResp.ErrCode.ERR_USER_CANCEL));
        // Matches on the call's code field, because the cancel's message is not checked.
        waitUntil("-10", () -> calls.stream().anyMatch(c -> c[0].equals("expansionInterface") && c[1].equals(-10)));
    }

    /**
     * Serialises a SendMessageToWX response into the Bundle form that WeChat delivers.
     */
    private static Bundle shareReply(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }

    /**
     * Unlike a standard predicate, this one may throw checked exceptions, as the JSONObject
     * getters do.
     */
    interface Match {
        boolean test(JSONObject entry) throws Exception;
    }

    private JSONObject awaitLog(String what, Match match) {
        // A one-element array lets the lambda hand back the matched entry, since it cannot assign
        // a local variable.
        JSONObject[] found = new JSONObject[1];
        waitUntil(what, () -> {
            try {
                // The whole log is reparsed on each poll, and the first matching entry wins.
                JSONArray log = new JSONArray(stub("log"));
                for (int i = 0; i < log.length(); i++) {
                    if (match.test(log.getJSONObject(i))) {
                        found[0] = log.getJSONObject(i);
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                // Parse or match errors are rethrown unchecked, so they propagate out of the
                // condition instead of counting as no match.
                throw new RuntimeException(e);
            }
        });
        return found[0];
    }
}
