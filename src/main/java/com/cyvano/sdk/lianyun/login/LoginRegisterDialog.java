/*
 * Phone registration dialog that signs in with a phone number, an SMS code and a password.
 * Requesting a code needs the privacy checkbox ticked and a valid phone number. A reply whose JSON
 * "code" is 1 starts a 60-second countdown driven by handler and runnable, and isSendCode blocks
 * repeat requests while it runs. Register-and-login sends the full SdkLoginInfo through
 * SdkLoginUtils and opens LoginChangeAccountDialog on success. dismiss removes the pending
 * countdown tick. Other buttons go back to SMS login, SdkWxLogin or tourist login.
 */
package com.cyvano.sdk.lianyun.login;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.privacy.PrivacyLayoutUtils;
import com.cyvano.sdk.lianyun.tourist.TouristLoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRegisterDialog extends BaseDialog implements View.OnClickListener{

    private TextView btLoginHasAccount;
    private EditText etLoginPhone,etLoginSmsCode,etLoginPassword;
    private TextView btGetSmsCode, tv_privacy;
    private Button btLoginAndRegister, btLRTLogin;
    private LinearLayout layLoginWx, layLoginWxView;
    private CheckBox cbAgreePrivacy;

    /**
     * Seconds left on the resend countdown; it is decremented once per tick and put back to 60
     * when it reaches 0.
     */
    private int sendCodeTime = 60;
    /**
     * True from a successful code request until the countdown reaches 0; while it is set,
     * getSmsCode returns without doing anything.
     */
    private boolean isSendCode = false;

    public LoginRegisterDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        this.setCancelable(false);
        etLoginPhone = getPaletteView("et_login_phone");
        etLoginSmsCode = getPaletteView("et_login_smscode");
        btGetSmsCode = getPaletteView("bt_login_getsmscode");
        etLoginPassword = getPaletteView("et_login_password");
        setPasswordEditTextType(etLoginPassword);
        btLoginAndRegister = getPaletteView("bt_login_register");
        btLoginHasAccount = getPaletteView("bt_login_has_account");
        cbAgreePrivacy = getPaletteView("cb_privacy");
        layLoginWx = getPaletteView("lay_login_wx");
        layLoginWxView = getPaletteView("lay_lr_wx_view");
        btLRTLogin = getPaletteView("bt_lr_t_login");
        btGetSmsCode.setOnClickListener(this);
        btLoginAndRegister.setOnClickListener(this);
        btLoginHasAccount.setOnClickListener(this);
        layLoginWx.setOnClickListener(this);
        btLRTLogin.setOnClickListener(this);
        tv_privacy = getPaletteView("tv_agree_p");
        PrivacyLayoutUtils.setClickableText(activity, tv_privacy);

        if (SdkProxyUtils.isShowWeiXinLogin) {
            layLoginWxView.setVisibility(View.VISIBLE);
        }else {
            layLoginWxView.setVisibility(View.GONE);
        }

        if (SdkProxyUtils.isShowTouristLogin) {
            btLRTLogin.setVisibility(View.VISIBLE);
        }else {
            btLRTLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_login_register";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), viewName));
    }

    /**
     * Type 0, the SMS request, sends game code, token, phone and getOaId() as tmp_uid. Type 1,
     * registration, adds password, SMS code and sub_channel. Any other type behaves like 0.
     */
    private SdkLoginInfo getLoginInfo(int type) {
        SdkLoginInfo loginInfo = new SdkLoginInfo();
        loginInfo.setGame(SdkConf.getInstance().getGameCode());
        loginInfo.setToken(SdkProxyUtils.request_token);
        loginInfo.setPhone(etLoginPhone.getText().toString());
        loginInfo.setTmp_uid(SdkProxyUtils.getOaId());
        if (type == 1) {
            loginInfo.setPassword(etLoginPassword.getText().toString());
            loginInfo.setVerification_code(etLoginSmsCode.getText().toString());
            loginInfo.setSub_channel(SdkProxyUtils.sub_channel);
        }
        return loginInfo;
    }

    @Override
    public void onClick(View v) {
        if (v == btGetSmsCode) {
            if (!isProtocolAgree()) {
                return;
            }
            getSmsCode();
        } else if (v == btLoginAndRegister) {

            if (!isProtocolAgree()) {
                return;
            }
            registerAndLogin();
        } else if ( v== btLoginHasAccount) {
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_LOGIN_SMS_CODE).show();
            this.dismiss();
        } else if (v == layLoginWx) {
            if (isProtocolAgree()) {
                SdkWxLogin.getInstance().wxLogin();
            }
        } else if (v == btLRTLogin) {
            if (!isProtocolAgree()) {
                return;
            }
            TouristLoginUtils.getInstance().loginByTourist(activity, DialogFactory.TYPE_ACCOUNT_LOGIN_REGISTER);
        }
    }

    private boolean isProtocolAgree() {
        if (cbAgreePrivacy.isChecked()) {
            return true;
        }
        SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_no_agree"));
        return false;
    }

    private void registerAndLogin() {
        // Every failed check, including a phone number that isPhone rejects, shows the same
        // tips_has_empty message.
        if (!SdkProxyUtils.isPhone(etLoginPhone.getText().toString()) || !cbAgreePrivacy.isChecked()
                || etLoginPassword.getText().toString().isEmpty()
                || etLoginSmsCode.getText().toString().isEmpty()) {
            SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_has_empty"));
            return;
        }
        LogUtil.i("登录注册");
        SdkLoginUtils.getInstance().register(activity, getLoginInfo(1), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LoginChangeAccountDialog changeAccountDialog = new LoginChangeAccountDialog(activity);
                changeAccountDialog.show();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.i("登录注册回调：" + resultMsg + "\n" + resultCode);
                SdkProxyUtils.showTips(activity, resultMsg);
            }
        });
    }

    private void getSmsCode() {
        // Taps during the countdown are ignored with no message.
        if (isSendCode) {
            return;
        }
        if (!SdkProxyUtils.isPhone(etLoginPhone.getText().toString())) {
            SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_no_phone"));
            return;
        }
        SdkLoginUtils.getInstance().getSmsCode(getLoginInfo(0), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtil.i("发送验证码回调：" + resultMsg);
                try {
                    JSONObject result = new JSONObject(resultMsg);
                    // A successful transport can still carry a refusal: only code 1 starts the
                    // countdown, and any other code shows the server's "msg". A body that is not
                    // JSON, or has no "code", makes the JSONException escape as a RuntimeException
                    // on the callback's thread.
                    if (result.getInt("code") == 1) {
                        startCountdownTimer();
                        SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_sms_code_already"));
                    } else {
                        SdkProxyUtils.showTips(activity, result.getString("msg"));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.i("发送验证码回调：" + resultMsg + "\n" + resultCode);
                SdkProxyUtils.showTips(activity, resultMsg);
            }
        });
    }

    private void startCountdownTimer() {
        // Set before the first tick is posted, so a second tap between here and that tick is
        // already blocked.
        isSendCode = true;
        handler.postDelayed(runnable, 1000); // 1秒钟后执行一次，然后继续延迟
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the dialog, so ticks run on
     * that thread and may touch btGetSmsCode directly.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before drawing, so starting from 60 the first tick, one second after the
            // request, shows " 59s ". On the tick that reaches 0, " 0s " is set and then
            // immediately replaced by the login_get_sms_code label in the else branch.
            sendCodeTime--;
            btGetSmsCode.setText(" " + sendCodeTime + "s ");

            // 如果未到0，则继续延迟
            if (sendCodeTime > 0) {
                handler.postDelayed(this, 1000); // 1秒钟后执行一次，然后继续延迟
            } else {
                isSendCode = false;
                // Restores the starting value so that the next successful request counts down a
                // full 60 seconds again.
                sendCodeTime = 60;
                btGetSmsCode.setText(SdkResourceUtils.getString(activity, "login_get_sms_code"));
            }
        }
    };

    @Override
    public void dismiss() {
        // Removes the pending tick so the runnable no longer updates the button or reposts itself
        // after the dialog closes.
        handler.removeCallbacks(runnable);
        super.dismiss();
    }
}
