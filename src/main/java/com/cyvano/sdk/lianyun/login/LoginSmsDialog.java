/*
 * Shows a login dialog where the user signs in with a phone number and an SMS verification code,
 * with links to switch to registration, password login, WeChat login or tourist login.
 * initChildView finds the views by resource name and shows or hides the WeChat, register and
 * tourist entries from flags in SdkProxyUtils. getSmsCode and LoginUseSmsCode both send a
 * SdkLoginInfo built by getLoginInfo from the current input. A successful code request starts a
 * one-second Handler loop that counts down 60 seconds, and isSendCode blocks further requests
 * until the count ends. dismiss removes the pending tick before closing.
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

public class LoginSmsDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Seconds left before another code can be requested; runnable lowers it by one each tick and
     * sets it back to 60 when it reaches zero.
     */
    private int sendCodeTime = 60;
    /**
     * Set by startCountdownTimer and cleared when the countdown ends; while it is true, getSmsCode
     * returns at once.
     */
    private boolean isSendCode = false;
    private TextView tv_privacy;
    private EditText etLsPhone;
    private EditText etLsSmsCode;
    private TextView btLsGetSmsCode;
    private Button btLsLogin;
    private TextView btLsGoRegister;
    private TextView btLsGoLoginWithPassword;
    private CheckBox cbAgreePrivacy;
    private LinearLayout layLsWx;// 微信view
    private LinearLayout layLsWxView;
    private Button btLsTLogin;
    /**
     * The no-argument Handler uses the looper of the thread that builds the dialog, so every
     * countdown tick runs there and can update the button text.
     */
    private Handler handler = new Handler();
    /**
     * Each tick shows the seconds left and posts itself again while they are above zero: the first
     * tick, one second after the start, shows " 59s ". On the 60th tick the count is 0, so " 0s "
     * is replaced at once by the "login_get_sms_code" label, and the count and flag are reset.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendCodeTime -= 1;
            btLsGetSmsCode.setText(" " + sendCodeTime + "s ");
            if (sendCodeTime > 0) {
                handler.postDelayed(this, 1000);
            } else {
                isSendCode = false;
                sendCodeTime = 60;
                btLsGetSmsCode.setText(SdkResourceUtils.getString(activity, "login_get_sms_code"));
            }
        }
    };

    public LoginSmsDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public void initChildView() {
        // With cancelling turned off, the dialog closes through the switch buttons in onClick,
        // which call dismiss.
        setCancelable(false);
        // Each name has to resolve to a view in the "dialog_login_smscode" layout; a null result
        // here would make the setOnClickListener calls below throw.
        etLsPhone = getPaletteView("et_ls_phone");
        etLsSmsCode = getPaletteView("et_ls_smscode");
        btLsGetSmsCode = getPaletteView("bt_ls_getsmscode");
        btLsLogin = getPaletteView("bt_ls_login");
        btLsGoRegister = getPaletteView("bt_ls_goregister");
        btLsGoLoginWithPassword = getPaletteView("bt_ls_go_password_login");
        cbAgreePrivacy = getPaletteView("cb_privacy");
        layLsWx = getPaletteView("lay_ls_wx");
        layLsWxView = getPaletteView("lay_ls_wx_view");
        btLsTLogin = getPaletteView("bt_ls_t_login");

        btLsGetSmsCode.setOnClickListener(this);
        btLsLogin.setOnClickListener(this);
        btLsGoRegister.setOnClickListener(this);
        btLsGoLoginWithPassword.setOnClickListener(this);
        layLsWx.setOnClickListener(this);
        btLsTLogin.setOnClickListener(this);

        tv_privacy = getPaletteView("tv_agree_p");
        PrivacyLayoutUtils.setClickableText(activity, tv_privacy);

        if(SdkProxyUtils.isShowWeiXinLogin){
            layLsWxView.setVisibility(View.VISIBLE);
        }else{
            layLsWxView.setVisibility(View.GONE);
        }

        // The register link is only ever hidden here, so when registration is open it keeps the
        // visibility set in the layout.
        if(SdkProxyUtils.isCloseRegister){
            btLsGoRegister.setVisibility(View.GONE);
        }

        if(SdkProxyUtils.isShowTouristLogin){
            btLsTLogin.setVisibility(View.VISIBLE);
        }else{
            btLsTLogin.setVisibility(View.GONE);
        }

    }

    @Override
    public String getLayoutName() {
        return "dialog_login_smscode";
    }

    /**
     * Looks up the id for the name at runtime and searches rootView. The generic return lets each
     * field take its own view type without a cast; a view of the wrong type fails with
     * ClassCastException at the assignment.
     */
    @Override
    protected <T extends View> T getPaletteView(String name) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), name));
    }

    /**
     * Gate for the code request, WeChat login and tourist login: returns false and shows the
     * "tips_no_agree" tip when the privacy box is unchecked.
     */
    private boolean isProtocolAgree() {
        if (cbAgreePrivacy.isChecked()) {
            return true;
        } else {
            SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_no_agree"));
            return false;
        }
    }

    /**
     * Built fresh on each call from the current fields, so it always reflects what is typed now.
     * The same object is sent for the code request, where the code field may still be empty.
     */
    private SdkLoginInfo getLoginInfo() {
        SdkLoginInfo info = new SdkLoginInfo();
        info.setGame(SdkConf.getInstance().getGameCode());
        info.setToken(SdkProxyUtils.request_token);
        info.setPhone(etLsPhone.getText().toString());
        info.setTmp_uid(SdkProxyUtils.getOaId());
        info.setVerification_code(etLsSmsCode.getText().toString());
        return info;
    }

    private void LoginUseSmsCode() {
        // A bad phone number, an unchecked privacy box or an empty code all give the same
        // "tips_has_empty" tip, not the "tips_no_agree" tip used by the other actions.
        if (!SdkProxyUtils.isPhone(etLsPhone.getText().toString()) || !cbAgreePrivacy.isChecked() || etLsSmsCode.getText().toString().isEmpty()) {
            SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_has_empty"));
            return;
        }
        LogUtil.i("验证码登录");
        SdkLoginUtils.getInstance().loginByPhone(activity, getLoginInfo(), new ApiCallback() {
            @Override
            public void onSuccess(String message) {
                // On success the account dialog opens, but this method does not dismiss this
                // dialog.
                new LoginChangeAccountDialog(activity).show();
            }

            @Override
            public void onFailure(String message, int statusCode) {
                LogUtil.i("登录注册回调：" + message + "\n" + statusCode);
                SdkProxyUtils.showTips(activity, message);
            }
        });
    }

    private void getSmsCode() {
        if (isSendCode) {
            return;
        }
        if (!SdkProxyUtils.isPhone(etLsPhone.getText().toString())) {
            SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_no_phone"));
            return;
        }

        SdkLoginUtils.getInstance().getSmsCode(getLoginInfo(), new ApiCallback() {
            @Override
            public void onSuccess(String message) {
                LogUtil.i("发送验证码回调：" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The server reports success with "code" equal to 1; any other value shows the
                    // server's "msg". A reply that is not JSON, or has no "code" key, raises
                    // JSONException, which is rethrown as a RuntimeException.
                    if (jsonObject.getInt("code") == 1) {
                        startCountdownTimer();
                        SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_sms_code_already"));
                    } else {
                        SdkProxyUtils.showTips(activity, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(String message, int statusCode) {
                LogUtil.i("发送验证码回调：" + message + "\n" + statusCode);
                SdkProxyUtils.showTips(activity, message);
            }
        });
    }

    /**
     * The first tick comes one second later, so the button keeps its label until then.
     */
    private void startCountdownTimer() {
        isSendCode = true;
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void dismiss() {
        // Removing the pending tick stops the countdown from updating views once the dialog has
        // closed.
        handler.removeCallbacks(runnable);
        super.dismiss();
    }

    // View点击事件回调
    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the fields assigned in initChildView.
        if (v == btLsGetSmsCode) {
            if (isProtocolAgree()) {
                getSmsCode();
            }
        } else if (v == btLsLogin) {
            LoginUseSmsCode();
        } else if (v == btLsGoRegister) {
            // The next dialog is shown before this one is dismissed, so the user always sees one
            // of them.
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_ACCOUNT_LOGIN_REGISTER).show();
            dismiss();
        } else if (v == btLsGoLoginWithPassword) {
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_LOGIN_PASSWORD).show();
            dismiss();
        }else if (v == layLsWx) {
            if (isProtocolAgree()) {
                SdkWxLogin.getInstance().wxLogin();
            }
        }else if (v == btLsTLogin){
            if (isProtocolAgree()) {
                // Passes this dialog's own type, so the tourist login closes it on success.
                TouristLoginUtils.getInstance().loginByTourist(activity, DialogFactory.TYPE_LOGIN_SMS_CODE);
            }

        }
    }
}
