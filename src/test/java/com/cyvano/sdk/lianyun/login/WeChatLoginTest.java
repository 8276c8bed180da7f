/*
 * Opens the WeChat login dialog, ticks the privacy box and taps the WeChat button, which fails its
 * signature check because WeChat is absent. WeChat auth replies are then fed in directly. A
 * cancelled reply must send no login request and give the game no login callback. A successful one
 * must open the change-account dialog, complete the login and send this reply's code to the
 * server.
 */
package com.cyvano.sdk.lianyun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CheckBox;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velteto.asparent.demo.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest extends LoginTestSupport {

    @Test
    public void weChatAuthReplyLogsInAndACancelledOneDoesNot() {
        agreeToPrivacy();
        clickButton("login");
        LoginWeiXinDialog dialog = awaitDialog(LoginWeiXinDialog.class);
        ((CheckBox) view(dialog, "cb_privacy")).setChecked(true);
        click(dialog, "bt_wx_login");
        // SdkWxLogin's api checks WeChat's signature, and WeChat is not installed here
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed")));

        // Snapshot of the stub log before the cancelled reply, for comparison afterwards.
        String logBefore = stub("log");
        fromWeChat(authReply(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        // Equal counts of login paths mean the cancel sent no new third-party login request.
        assertEquals(count(logBefore), count(stub("log")));
        assertNull(find("login"));

        // nanoTime keeps the code unique, so the check below matches this run's request and not an
        // older log entry.
        String code = "wxcode_" + System.nanoTime();
        fromWeChat(authReply(BaseResp.ErrCode.ERR_OK, code));
        awaitDialog(LoginChangeAccountDialog.class);
        awaitLogin();
        assertTrue(stub("log").contains("\"code\":\"" + code + "\""));
    }

    /**
     * Serialises a SendAuth response into the Bundle form that WeChat delivers.
     */
    private static Bundle authReply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }

    /**
     * Split with limit -1 keeps trailing empty pieces, so n occurrences give n + 1 parts; for
     * example "x/v3/ThirdPlatform/Login" gives 2.
     */
    private static int count(String log) {
        return log.split("/v3/ThirdPlatform/Login", -1).length;
    }
}
