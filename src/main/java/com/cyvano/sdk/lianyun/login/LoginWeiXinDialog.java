/*
 * Shows a WeChat login dialog with a privacy checkbox. The WeChat button starts SdkWxLogin only
 * when the box is checked, and otherwise shows the "tips_no_agree" tip. The other-login link opens
 * the account login and register dialog from DialogFactory and then dismisses this one.
 */
package com.cyvano.sdk.lianyun.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.privacy.PrivacyLayoutUtils;

public class LoginWeiXinDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_privacy;
    private TextView btWxOtherLogin;
    private CheckBox cbAgreePrivacy;
    private Button btWxLogin;

    public LoginWeiXinDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public void initChildView() {
        // With cancelling turned off, the other-login link is the only way this code closes the
        // dialog.
        setCancelable(false);
        btWxOtherLogin = getPaletteView("bt_wx_other_login");
        cbAgreePrivacy = getPaletteView("cb_privacy");
        btWxLogin = getPaletteView("bt_wx_login");


        btWxOtherLogin.setOnClickListener(this);
        btWxLogin.setOnClickListener(this);

        tv_privacy = getPaletteView("tv_agree_p");
        PrivacyLayoutUtils.setClickableText(activity, tv_privacy);
    }

    @Override
    public String getLayoutName() {
        return "dialog_login_weixin";
    }

    @Override
    protected <T extends View> T getPaletteView(String name) {
        // Finds the id by name in the "dialog_login_weixin" layout under rootView; the generic
        // return is cast to the type of the field it is assigned to.
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), name));
    }

    private boolean isProtocolAgree() {
        if (cbAgreePrivacy.isChecked()) {
            return true;
        } else {
            SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_no_agree"));
            return false;
        }
    }

    // View点击事件回调
    @Override
    public void onClick(View v) {
        // A click on any view other than these two buttons does nothing.
        if (v == btWxLogin) {
            if (isProtocolAgree()) {
                SdkWxLogin.getInstance().wxLogin();
            }
        } else if (v == btWxOtherLogin) {
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_ACCOUNT_LOGIN_REGISTER).show();
            dismiss();
        }
    }
}
