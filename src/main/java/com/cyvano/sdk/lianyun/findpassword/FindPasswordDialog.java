/*
 * Asks for an account name as the first step of password recovery. On next, an empty field is
 * rejected; otherwise the account goes into the shared SdkProxyUtils.resetAccount and
 * SdkLoginUtils checks whether it is bound. A bound account opens ResetPasswordDialog and closes
 * this one, while a failure shows the server message and leaves this dialog open. The back button
 * returns to the password login dialog from DialogFactory.
 */
package com.cyvano.sdk.lianyun.findpassword;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;

public class FindPasswordDialog extends BaseDialog implements View.OnClickListener{

    private ImageView btFpBack;
    private EditText etFpAccount;
    private Button btFpNext;
    public FindPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "dialog_find_password";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(),viewName));
    }

    @Override
    public void initChildView() {
        this.setCancelable(false);
        btFpBack = getPaletteView("iv_fp_back");
        etFpAccount = getPaletteView("et_fp_account");
        btFpNext = getPaletteView("bt_fp_next");
        btFpBack.setOnClickListener(this);
        btFpNext.setOnClickListener(this);
    }

    private void checkAccountBind(String account){
        // The account is stored before the request so ResetPasswordDialog can show it in its
        // title, and it stays written even if the check fails.
        SdkProxyUtils.resetAccount = account;
        SdkLoginUtils.getInstance().checkAccountBind(activity,account, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                new ResetPasswordDialog(activity).show();
                dismiss();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                SdkProxyUtils.showTips(activity,resultMsg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v == btFpBack){
            DialogFactory.getDialogByType(activity,DialogFactory.TYPE_LOGIN_PASSWORD).show();
            dismiss();
        }
        if (v == btFpNext){
            String account = etFpAccount.getText().toString();
            // Only a zero-length entry is rejected here; a value made of spaces is sent as typed.
            if (account.isEmpty()){
                SdkProxyUtils.showTips(activity,SdkResourceUtils.getString(activity,"tips_has_empty"));
                return;
            }
            checkAccountBind(account);
        }
    }
}
