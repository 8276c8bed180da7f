/*
 * Receives WeChat SDK callbacks for login, sharing and messages opened from WeChat, and hands the
 * results to the game SDK. onCreate loads the SDK config and builds an IWXAPI with the configured
 * app id, then handles the launch intent. onNewIntent routes later intents through the same api,
 * which calls onReq or onResp on this activity. onReq decrypts the message's extra info, starts
 * the game's main activity if the SDK is not initialised, forwards the info and reports a share
 * entry. onResp exchanges an authorization code for a login or passes a share result to the share
 * listener, and the activity finishes after each callback.
 */
package com.cyvadex.zhmj.offic7.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LYSdkConfig;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;
import com.cyvano.sdk.lianyun.share.WxShareUtils;
import com.cyvano.sdk.utils.Aes256;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 游戏内部支持微信的分享登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent uses it without a null check and relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("WXEntryActivity onCreate");
        // Loads the SDK config before any getConfigByKey lookup in the callbacks below.
        LYSdkConfig.readPoolSdkConfigData(this);
        api = WXAPIFactory.createWXAPI(this, SdkProxyUtils.wx_appid, false);
        try {
            Intent intent = getIntent();
            // If handleIntent throws, the exception is only printed, no callback runs, and nothing
            // here calls finish.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.i("onReq:" + baseReq.getType());
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMediaMessage = showReq.message;
            String extInfo = wxMediaMessage.messageExt;
            LogUtil.i("WXMediaMessage extInfo:" + extInfo);
            String strExtInfo = "";
            try {
                // If decryption fails, strExtInfo stays empty, so the game still gets a callback
                // with an empty string, while the JSON parse below fails into its catch and no
                // share report is sent.
                strExtInfo = Aes256.decrypt(extInfo, LYSdkConfig.getConfigByKey("lw_api_secret"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //如果游戏没有启动，则启动游戏
            if (!SdkProxyChannel.getInstance().isInitSuc) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(getPackageName(), LYSdkConfig.getConfigByKey("GameMainActivity"));
                intent.setComponent(componentName);
                startActivity(intent);
            }
            WxShareUtils.getInstance().callBackExtInfoToGame(strExtInfo);
            try {
                // share_id, from_uid and the query object are all required, and a missing one
                // throws and skips the report; for example,
                // {"share_id":"s","from_uid":"u","query":{}} reports a query_data of {}.
                JSONObject jsonObject = new JSONObject(strExtInfo);
                String share_id = jsonObject.getString("share_id");
                String from_uid = jsonObject.getString("from_uid");
                String query_data = jsonObject.getJSONObject("query").toString();
                //上报游戏内登录事件，分享入口登录
                WxShareUtils.getInstance().reportShare("ShareEnter", share_id, from_uid, query_data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for every request type, including ones not handled above.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.i("onResp:" + baseResp.errCode);
        LogUtil.i("onResp getType:" + baseResp.getType());
        LogUtil.i("onResp:" + baseResp.transaction);
        // Only a successful auth response is cast to SendAuth.Resp; a cancelled or denied login
        // skips straight to the finish at the end.
        if ((baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {//授权登录回调
            LogUtil.i("执行");
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            // The code is exchanged asynchronously, and the finish at the end of onResp runs right
            // away, so these callbacks can run after the activity has finished.
            SdkLoginUtils.getInstance().loginByWeiXin(this, authResp.code, new ApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    DialogFactory.dismissDialogByType(DialogFactory.TYPE_WX_LOGIN, true);
                    //微信登录成功，同时在游戏内显示游戏账号登录成功回调
                    LoginChangeAccountDialog loginChangeAccountDialog = new LoginChangeAccountDialog(
                            SdkProxyChannel.getInstance().mContext);
                    loginChangeAccountDialog.show();
                    WXEntryActivity.this.finish();
                }

                @Override
                public void onFailure(String msg, int code) {
                    SdkProxyUtils.showTips(WXEntryActivity.this, msg);
                    WXEntryActivity.this.finish();
                }
            });
        }
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//分享回调
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // shareListener is read from the SDK singleton and must already be set by whoever
                // started the share.
                SdkProxyChannel.getInstance().shareListener.onSuccess("分享成功");
            } else {
                SdkProxyChannel.getInstance().shareListener.onFailure("分享取消或失败", baseResp.errCode);
            }
            finish();
        }
        // Covers response types not handled above; after a share response, finish has already been
        // called and is called again here.
        finish();
    }
}
