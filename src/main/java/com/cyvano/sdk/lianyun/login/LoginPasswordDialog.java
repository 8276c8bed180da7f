/*
 * Account-and-password login dialog that also routes to the other login paths. initChildView binds
 * the views and shows or hides the optional entries from static SdkProxyUtils switches. onClick
 * acts on the tapped view. Forget-password, register and SMS login each open another DialogFactory
 * dialog and close this one. Login checks for empty fields and the privacy checkbox, then sends an
 * SdkLoginInfo through SdkLoginUtils, and a success opens LoginChangeAccountDialog. The SdkWxLogin
 * and tourist entries also require the privacy checkbox to be ticked.
 */
package com.cyvano.sdk.lianyun.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.privacy.PrivacyLayoutUtils;
import com.cyvano.sdk.lianyun.tourist.TouristLoginUtils;

public class LoginPasswordDialog extends BaseDialog implements View.OnClickListener {

    private EditText etLpAccount, etLpPassword;

    private Button btLpLogin, btLpTLogin;

    private TextView btLpForgetPassword, btLpGoRegister, btLpGoSmsLogin, tv_privacy;

    private CheckBox cbAgreePrivacy;

    private LinearLayout layout_wx, layout_wx_view;

    public LoginPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        this.setCancelable(false);
        etLpAccount = getPaletteView("et_lp_account");
        etLpPassword = getPaletteView("et_lp_password");
        setPasswordEditTextType(etLpPassword);
        btLpForgetPassword = getPaletteView("et_lp_forget");
        btLpLogin = getPaletteView("et_lp_login");
        btLpGoRegister = getPaletteView("et_lp_goregister");
        btLpGoSmsLogin = getPaletteView("et_lp_go_smslogin");
        cbAgreePrivacy = getPaletteView("cb_privacy");
        layout_wx = getPaletteView("lay_lp_wx");
        layout_wx_view = getPaletteView("lay_lp_wx_view");
        btLpTLogin = getPaletteView("bt_lp_t_login");
        btLpForgetPassword.setOnClickListener(this);
        btLpLogin.setOnClickListener(this);
        btLpGoRegister.setOnClickListener(this);
        btLpGoSmsLogin.setOnClickListener(this);
        layout_wx.setOnClickListener(this);
        btLpTLogin.setOnClickListener(this);
        tv_privacy = getPaletteView("tv_agree_p");
        // Makes the privacy agreement text next to the checkbox respond to taps.
        PrivacyLayoutUtils.setClickableText(activity, tv_privacy);


        // These switches are read once, when the views are bound; a later change to SdkProxyUtils
        // is not reflected while this dialog exists.
        if (SdkProxyUtils.isShowWeiXinLogin) {
            layout_wx_view.setVisibility(View.VISIBLE);
        }else {
            layout_wx_view.setVisibility(View.GONE);
        }

        // The register link is only ever hidden here, so when the switch is false it keeps
        // whatever visibility the layout gives it.
        if (SdkProxyUtils.isCloseRegister) {
            btLpGoRegister.setVisibility(View.GONE);
        }

        if (SdkProxyUtils.isShowTouristLogin) {
            btLpTLogin.setVisibility(View.VISIBLE);
        }else {
            btLpTLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_login_password";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), viewName));
    }

    /**
     * Returns false and shows the tips_no_agree message when the box is unticked, so callers only
     * need to return early.
     */
    private boolean isProtocolAgree() {
        if (cbAgreePrivacy.isChecked()) {
            return true;
        }
        SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_no_agree"));
        return false;
    }

    //账号密码登录
    private void loginUsePassword() {
        // On success this dialog is not dismissed here; the change-account dialog takes over the
        // rest of the login. On failure the server's message is shown as is.
        SdkLoginUtils.getInstance().loginUsePassword(activity, getLoginInfo(), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LoginChangeAccountDialog changeAccountDialog = new LoginChangeAccountDialog(activity);
                changeAccountDialog.show();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                SdkProxyUtils.showTips(activity, resultMsg);
            }
        });
    }

    /**
     * Uses the raw field text without trimming, so a value made only of spaces passes the
     * emptiness check in onClick. The game code and request_token come from shared SDK state.
     */
    private SdkLoginInfo getLoginInfo() {
        SdkLoginInfo loginInfo = new SdkLoginInfo();
        loginInfo.setGame(SdkConf.getInstance().getGameCode());
        loginInfo.setToken(SdkProxyUtils.request_token);
        loginInfo.setAccount(etLpAccount.getText().toString());
        loginInfo.setPassword(etLpPassword.getText().toString());
        return loginInfo;
    }

    @Override
    public void onClick(View v) {
        // Navigation branches show the target dialog first and then dismiss this one.
        if (v == btLpForgetPassword) {
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_FORGET_PASSWORD).show();
            this.dismiss();
        } else if (v == btLpLogin) {
            // The emptiness check runs before the consent check, so with empty fields the user
            // sees tips_has_empty even when the box is unticked.
            if (etLpAccount.getText().toString().isEmpty() || etLpPassword.getText().toString().isEmpty()) {
                SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_has_empty"));
                return;
            }
            if (!isProtocolAgree()) {
                return;
            }
            loginUsePassword();
        } else if (v == btLpGoRegister) {
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_ACCOUNT_LOGIN_REGISTER).show();
            this.dismiss();
        } else if (v == btLpGoSmsLogin) {
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_LOGIN_SMS_CODE).show();
            this.dismiss();
        } else if (v == layout_wx) {
            if (isProtocolAgree()) {
                SdkWxLogin.getInstance().wxLogin();
            }
        } else if (v == btLpTLogin) {
            if (!isProtocolAgree()) {
                return;
            }
            // Passes this dialog's type constant into the tourist login along with the activity.
            TouristLoginUtils.getInstance().loginByTourist(activity, DialogFactory.TYPE_LOGIN_PASSWORD);
        }
    }
}
