/*
 * Runs the SDK's account flows against the API host: an init call that fetches a request token and
 * feature switches, a quick login from the last stored credentials, and logins by WeChat code,
 * tourist, phone code or account/password, plus phone registration, SMS codes, account checks,
 * password reset and real-name auth. Each request method builds a JSON body with the game code and
 * platform "android", posts it through HttpUtil to a path under SdkConf's API host, and routes the
 * reply to an ApiCallback. Shared state lives in static fields of SdkProxyUtils.
 * getInitRequestToken fills request_token and the WeChat and tourist flags, and startLogin,
 * showLoginDialog and the login bodies read them, so they rely on init having succeeded.
 * Successful login replies are persisted through SdkProxyUtils.updateLoginInfo.
 */
package com.cyvano.sdk.lianyun.login;

import android.app.Activity;
import android.content.Context;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.ChannelEvent;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LYSdkConfig;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;

import org.json.JSONObject;

/**
 * Lazily created singleton that also holds the game's login listener between calls.
 */
public class SdkLoginUtils {
    private static SdkLoginUtils mInstance;
    /**
     * Listener supplied by the game; it may be null. In this class only errorResponse reports to
     * it, and only on the quick-login failure path.
     */
    private LoginCallback loginCallback;

    /**
     * The second null check inside the lock on SdkLoginUtils.class stops two threads that both saw
     * null from each building an instance.
     */
    public static SdkLoginUtils getInstance() {
        if (mInstance == null) {
            synchronized (SdkLoginUtils.class) {
                if (mInstance == null) {
                    mInstance = new SdkLoginUtils();
                }
            }
        }
        return mInstance;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Picks exactly one dialog from two flags, with WeChat first. For example, isShowWeiXinLogin
     * true and isCloseRegister true gives the WeChat dialog. Both false gives the account
     * login/register dialog. Only isCloseRegister true gives the SMS-code dialog.
     */
    public void showLoginDialog(final Activity context) {
        if (SdkProxyUtils.isShowWeiXinLogin) {
            DialogFactory.getDialogByType(context, DialogFactory.TYPE_WX_LOGIN).show();
        } else {
            if (SdkProxyUtils.isCloseRegister) {
                DialogFactory.getDialogByType(context, DialogFactory.TYPE_LOGIN_SMS_CODE).show();
            } else {
                DialogFactory.getDialogByType(context, DialogFactory.TYPE_ACCOUNT_LOGIN_REGISTER).show();
            }
        }
    }

    public void startLogin(Activity context) {//开始登录
        // Quick login runs only when SdkProxyUtils reports an earlier login and still has the last
        // success info. Either check failing falls back to the dialog picked by showLoginDialog.
        if (SdkProxyUtils.getAlreadyLogin()) {//判断是否曾经登录过
            SdkLoginSucInfo info = SdkProxyUtils.getLoginLastSucInfo(context);
            if (info == null) {//判断获取最前一次登录信息是否存在
                showLoginDialog(context);
            } else {//如果存在，则进行快速登录
                SdkLoginInfo loginInfo = new SdkLoginInfo();
                loginInfo.setGame(SdkConf.getInstance().getGameCode());
                // Uses the request token stored by getInitRequestToken rather than a token from
                // the saved login, so init should have succeeded first.
                loginInfo.setToken(SdkProxyUtils.request_token);
                // Assumes the stored success info has a non-null "d" part holding the saved
                // account and password.
                loginInfo.setAccount(info.getD().getAccount());
                loginInfo.setPassword(info.getD().getPassword());
                fasterLogin(context, loginInfo);
            }
        } else {
            showLoginDialog(context);
        }
    }

    /**
     * A reply counts as success only when its integer "code" is 1. In that case the whole raw
     * reply string is stored as the login info and then passed to onSuccess. Any other code goes
     * to onFailure with the server's "msg" and that code. If the text is not JSON, or "code" or
     * "msg" is missing, the exception is only printed and neither callback method runs.
     */
    public void formatResponse(final Activity activity, String result, final ApiCallback callback) {
        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            if (code == 1) {
                SdkProxyUtils.updateLoginInfo(result);
                callback.onSuccess(result);
            } else {
                callback.onFailure(json.getString("msg"), code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports to the game listener if one is set; otherwise the failure is dropped here.
     */
    private void errorResponse(String msg, int code) {
        if (loginCallback != null) {
            loginCallback.onFailure(msg, code);
        }
    }

    /**
     * 直接登录
     *
     * @param context
     * @param loginInfo
     */
    public void fasterLogin(final Activity context, SdkLoginInfo loginInfo) {
        // Posts the saved account and password to quickLogin. On code 1 the reply is not stored as
        // is. Instead its new "token" and "phone" are copied into the previously stored login
        // JSON, which is saved and followed by the change-account dialog. Any other code shows the
        // login dialog. A transport failure notifies the game listener, shows the dialog and
        // clears the already-logged-in flag.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", loginInfo.getGame());
            jsonObject.put("token", loginInfo.getToken());
            jsonObject.put("account", loginInfo.getAccount());
            jsonObject.put("password", loginInfo.getPassword());
            jsonObject.put("tmp_uid", SdkProxyUtils.getOaId());
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String loginUrl = SdkConf.getInstance().getApiHost() + "/v3/AppGame/quickLogin";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(loginUrl, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    try {
                        JSONObject json = new JSONObject(resultMsg);
                        if (json.getInt("code") == 1) {
                            // Requires SdkProxyUtils.sdkLoginSucInfoJson to hold JSON with a "d"
                            // object. If it does not, or the reply lacks d.token or d.phone, the
                            // exception is caught below and no dialog is shown at all.
                            JSONObject storedLoginJson = new JSONObject(SdkProxyUtils.sdkLoginSucInfoJson);
                            //增加token操作
                            storedLoginJson.getJSONObject("d").put("token", json.getJSONObject("d").getString("token"));
                            //增加电话号码字段
                            storedLoginJson.getJSONObject("d").put("phone", json.getJSONObject("d").getString("phone"));
                            // Saving the merged object keeps every other field from the earlier
                            // login while refreshing the token and phone.
                            SdkProxyUtils.updateLoginInfo(storedLoginJson.toString());
                            new LoginChangeAccountDialog(context).show();
                        } else {
                            showLoginDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    errorResponse(resultMsg, resultCode);
                    showLoginDialog(context);
                    // Clearing the flag makes the next startLogin go straight to the login dialog
                    // instead of retrying quick login.
                    SdkProxyUtils.updateAlreadyLogin(false);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信登录
     *
     * @param wxCode
     * @param callback
     */
    public void loginByWeiXin(final Activity activity, String wxCode, final ApiCallback callback) {
        // wxCode is the code returned by WeChat authorization. The OAID is sent twice, as "oaid"
        // and as "tmp_uid". A code-1 reply is stored and passed on by formatResponse.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", SdkConf.getInstance().getGameCode());
            jsonObject.put("loginType", "wx");
            jsonObject.put("code", wxCode);
            jsonObject.put("token", SdkProxyUtils.request_token);
            jsonObject.put("oaid", SdkProxyUtils.getOaId());
            jsonObject.put("tmp_uid", SdkProxyUtils.getOaId());
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String loginUrl = SdkConf.getInstance().getApiHost() + "/v3/ThirdPlatform/Login";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(loginUrl, jsonObject, new ApiCallback() {
                // Server replies go through formatResponse, so only code 1 reaches
                // callback.onSuccess. Transport failures pass straight to the caller.
                @Override
                public void onSuccess(String resultMsg) {
                    formatResponse(activity, resultMsg, callback);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游客登录
     *
     * @param loginInfo
     * @param callback
     */
    public void loginByTourist(final Activity activity, SdkLoginInfo loginInfo, final ApiCallback callback) {
        // Sends the smallest body of the login calls: game, token and platform only, with no
        // tmp_uid or version. The token comes from loginInfo, so the caller must fill it.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", loginInfo.getGame());
            jsonObject.put("token", loginInfo.getToken());
            jsonObject.put("platform", "android");
            String loginUrl = SdkConf.getInstance().getApiHost() + "/v3/AppGame/autoRegister";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(loginUrl, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    formatResponse(activity, resultMsg, callback);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机号+短信验证码登录
     *
     * @param loginInfo
     * @param callback
     */
    public void loginByPhone(final Activity activity, SdkLoginInfo loginInfo, final ApiCallback callback) {
        // Logs in with the phone number and the SMS code obtained through getSmsCode. The result
        // flows through formatResponse like the other logins.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", loginInfo.getGame());
            jsonObject.put("token", loginInfo.getToken());
            jsonObject.put("phone", loginInfo.getPhone());
            jsonObject.put("verification_code", loginInfo.getVerification_code());
            jsonObject.put("tmp_uid", SdkProxyUtils.getOaId());
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String loginUrl = SdkConf.getInstance().getApiHost() + "/v3/AppGame/loginByPhone";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(loginUrl, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    formatResponse(activity, resultMsg, callback);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号+密码登录
     *
     * @param loginInfo
     * @param callback
     */
    public void loginUsePassword(final Activity activity, SdkLoginInfo loginInfo, final ApiCallback callback) {
        // Sends the same fields as fasterLogin to a different path. The reply is handled by
        // formatResponse, not by the quick-login merge.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", loginInfo.getGame());
            jsonObject.put("token", loginInfo.getToken());
            jsonObject.put("account", loginInfo.getAccount());
            jsonObject.put("password", loginInfo.getPassword());
            jsonObject.put("tmp_uid", SdkProxyUtils.getOaId());
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String loginUrl = SdkConf.getInstance().getApiHost() + "/v3/AppGame/loginByAccount";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(loginUrl, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    formatResponse(activity, resultMsg, callback);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     *
     * @param loginInfo
     * @param callback
     */
    public void register(final Activity activity, SdkLoginInfo loginInfo, final ApiCallback callback) {
        // Registration by phone sends a password, the SMS code and loginInfo's sub-channel. A
        // code-1 reply is treated like a login and stored through formatResponse.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", loginInfo.getGame());
            jsonObject.put("token", loginInfo.getToken());
            jsonObject.put("phone", loginInfo.getPhone());
            jsonObject.put("password", loginInfo.getPassword());
            jsonObject.put("verification_code", loginInfo.getVerification_code());
            jsonObject.put("tmp_uid", SdkProxyUtils.getOaId());
            jsonObject.put("sub_channel", loginInfo.getSub_channel());
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String loginUrl = SdkConf.getInstance().getApiHost() + "/v3/AppGame/phoneReg";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(loginUrl, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    formatResponse(activity, resultMsg, callback);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the login calls, the reply is passed to the caller unchanged, without checking
     * "code". The caller must inspect the code itself to tell whether the SMS was sent.
     */
    public void getSmsCode(SdkLoginInfo loginInfo, final ApiCallback callback) {
        //调用接口获取短信验证码
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", loginInfo.getGame());
            jsonObject.put("token", loginInfo.getToken());
            jsonObject.put("phone", loginInfo.getPhone());
            jsonObject.put("client", "android_apk");
            jsonObject.put("tmp_uid", SdkProxyUtils.getOaId());
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            jsonObject.toString();
            // Uses the v1 API path, while the login and register calls use v3.
            String loginUrl = SdkConf.getInstance().getApiHost() + "/v1/AppGame/sendVerificationCode";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(loginUrl, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    callback.onSuccess(resultMsg);
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events reported to the game. Failures carry the server message and code, or whatever
     * HttpUtil reports for transport errors.
     */
    public interface LoginCallback {
        void onSuccess(String userinfo);

        void onFailure(String errMsg, int errCode);

        void onLogoutSuccess(Object object);
    }

    /**
     * 获取初始化Token
     *
     * @param context
     */
    public void getInitRequestToken(final Context context) {
        // Fetches the request token and feature switches. On code 1 it stores them in
        // SdkProxyUtils, sets up WeChat, and marks the SDK initialized once.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", SdkConf.getInstance().getGameCode());
            // The timestamp is in whole seconds. For example, 12345678 ms becomes "12345".
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            jsonObject.put("ts", ts);
            jsonObject.put("oaid", SdkProxyUtils.getOaId());
            jsonObject.put("androidId", SdkProxyUtils.getAndroidId(context));
            // Writes "" back into the shared field, so later readers also see an empty string.
            // Without it, JSONObject.put with a null value would leave "sub_chl" out of the body.
            if ((SdkProxyUtils.sub_channel) == null) {
                SdkProxyUtils.sub_channel = "";
            }
            jsonObject.put("sub_chl", SdkProxyUtils.sub_channel);
            jsonObject.put("adid", SdkProxyUtils.adid);
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String initUrl = SdkConf.getInstance().getApiHost() + "/v3/AppSdk/init";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(initUrl, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    try {
                        JSONObject rj = new JSONObject(resultMsg);
                        // Any other code is ignored without a message, and no listener hears about
                        // it.
                        if (rj.getInt("code") == 1) {
                            SdkProxyUtils.request_token = rj.getJSONObject("d").getString("token");
                            SdkProxyUtils.userCenterUrl = rj.getJSONObject("d").getString("userFrameSrc");
                            // These flags are only ever set to true here and never reset, so a
                            // later init reporting status 0 leaves an earlier true in place.
                            if (rj.getJSONObject("d").getJSONObject("wx").getInt("status") == 1) {
                                SdkProxyUtils.isShowWeiXinLogin = true;
                            }
                            if (rj.getJSONObject("d").getJSONObject("switch").getInt("isAutoReg") == 1) {
                                SdkProxyUtils.isShowTouristLogin = true;
                            }
                            // A wx_appid from local config takes precedence over the server's
                            // appId. Any exception in this block is caught locally, so a WeChat
                            // setup problem does not block the init-success step below.
                            try {
                                if (!(LYSdkConfig.getConfigByKey("wx_appid")).isEmpty()) {
                                    SdkProxyUtils.wx_appid = LYSdkConfig.getConfigByKey("wx_appid");
                                } else {
                                    SdkProxyUtils.wx_appid = rj.getJSONObject("d").getJSONObject("wx").getString("appId");
                                }
                                SdkWxLogin.getInstance().initWx(context, SdkProxyUtils.wx_appid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The guard makes the game's init listener and the channel init run
                            // once, even if init is requested again. The flag is set before the
                            // listener is called.
                            if (!SdkProxyChannel.getInstance().isInitSuc) {
                                SdkProxyChannel.getInstance().isInitSuc = true;
                                SdkProxyChannel.getInstance().initListener.onSuccess("success init");
                                ChannelEvent.getInstance().channelInit(SdkProxyChannel.getInstance().mContext);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    // Transport failure is only logged. isInitSuc stays false, so a later
                    // successful init still fires the listener.
                    LogUtil.i("onFailure:" + resultMsg);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On code 1 this stores the account's bound phone and a reset token in SdkProxyUtils.
     * resetPasswordByPhone sends that token, so this check must come first.
     */
    public void checkAccountBind(final Activity context, String account, final ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", SdkConf.getInstance().getGameCode());
            jsonObject.put("account", account);
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String url = SdkConf.getInstance().getApiHost() + "/v1/AppGame/checkAccount";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(url, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    LogUtil.i("resultMsg:" + resultMsg);
                    try {
                        JSONObject rj = new JSONObject(resultMsg);
                        int code = rj.getInt("code");
                        if (code == 1) {
                            SdkProxyUtils.bind_phone = rj.getJSONObject("d").getString("phone");
                            SdkProxyUtils.reset_password_token = rj.getJSONObject("d").getString("resetToken");
                            callback.onSuccess(resultMsg);
                        } else {
                            callback.onFailure(rj.getString("msg"), code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.i("onFailure:" + resultMsg);
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the reset token saved by checkAccountBind with the new password and the SMS code.
     * Without a prior successful check, the token field holds whatever SdkProxyUtils had before.
     */
    public void resetPasswordByPhone(final Activity context, String newPassword, String smsCode, final ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", SdkConf.getInstance().getGameCode());
            jsonObject.put("new_password", newPassword);
            jsonObject.put("verification_code", smsCode);
            jsonObject.put("token", SdkProxyUtils.reset_password_token);
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String url = SdkConf.getInstance().getApiHost() + "/v1/AppGame/resetPassword";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(url, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    LogUtil.i("resultMsg:" + resultMsg);
                    try {
                        JSONObject rj = new JSONObject(resultMsg);
                        // Code 1 goes to onSuccess with the raw reply. Other codes go to onFailure
                        // with the server message. A reply that cannot be parsed calls neither.
                        int code = rj.getInt("code");
                        if (code == 1) {
                            rj.getJSONObject("d").getString("account");
                            rj.getJSONObject("d").getString("password");
                            callback.onSuccess(resultMsg);
                        } else {
                            callback.onFailure(rj.getString("msg"), code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.i("onFailure:" + resultMsg);
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a logged-in user, because the token comes from SdkProxyUtils.sdkLoginSucInfo.getD().
     * If that is null, the exception is caught below, and no request is sent and no callback runs.
     */
    public void vNameAuth(Activity context, String name, String idNumber, final ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game", SdkConf.getInstance().getGameCode());
            jsonObject.put("token", SdkProxyUtils.sdkLoginSucInfo.getD().getToken());
            jsonObject.put("real_name", name);
            jsonObject.put("id_number", idNumber);
            jsonObject.put("platform", "android");
            jsonObject.put("version", SdkProxyUtils.sdk_version);
            String url = SdkConf.getInstance().getApiHost() + "/v1/IDAuth/auth";
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(url, jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    LogUtil.i("resultMsg:" + resultMsg);
                    try {
                        JSONObject rj = new JSONObject(resultMsg);
                        int code = rj.getInt("code");
                        if (code == 1) {
                            // Copies the server's isAdult into the stored login JSON as
                            // "authStat". For example, isAdult 1 stores authStat 1 before the
                            // caller's callback runs.
                            JSONObject json = new JSONObject(SdkProxyUtils.sdkLoginSucInfoJson);
                            json.getJSONObject("d").put("authStat", rj.getJSONObject("d").getInt("isAdult"));
                            SdkProxyUtils.updateLoginInfo(json.toString());
                            callback.onSuccess(resultMsg);
                            //这里做一个判断，如果游戏方实现了实名认证回调，就走流程
                            if (SdkProxyChannel.getInstance().realNameListener != null) {
                                try {
                                    JSONObject realNameState = new JSONObject();
                                    realNameState.put("authStat", rj.getJSONObject("d").getInt("isAdult"));
                                    SdkProxyChannel.getInstance().realNameListener.onSuccess(realNameState.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            callback.onFailure(rj.getString("msg"), code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.i("onFailure:" + resultMsg);
                    callback.onFailure(resultMsg, resultCode);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
