/*
 * Collects two text fields and submits them through SdkLoginUtils.vNameAuth, but only after
 * onClick has checked that neither is empty. The dialog cannot be cancelled and stays open on
 * failure, so the user can edit and resubmit. On success it closes and may hand off to the
 * TYPE_NONAGE dialog, the TYPE_TOURIST_BIND dialog, or both, based on state held in SdkProxyUtils.
 */
package com.cyvano.sdk.lianyun.rnv;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;

public class RealNameDialog extends BaseDialog implements View.OnClickListener {
    private EditText etVnName;

    private EditText etVnCode;

    private Button btVnSubmit;


    public RealNameDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        setCancelable(false);
        etVnName = getPaletteView("et_vn_name");
        etVnCode = getPaletteView("et_vn_code");
        btVnSubmit = getPaletteView("bt_vn_submit");
        btVnSubmit.setOnClickListener(this);
    }


    @Override
    public String getLayoutName() {
        return "dialog_v_name";
    }

    @Override
    protected <T extends View> T getPaletteView(String name) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), name));
    }

    private void vNameAuth() {
        SdkLoginUtils.getInstance().vNameAuth(activity, etVnName.getText().toString(), etVnCode.getText().toString(), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                dismiss();
                SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_v_name_suc"));

                // authStat is read from the shared login info only after the call has succeeded; a
                // value of 2 opens the TYPE_NONAGE dialog.
                if (SdkProxyUtils.sdkLoginSucInfo.getD().getAuthStat() == 2) {
                    DialogFactory.getDialogByType(activity, DialogFactory.TYPE_NONAGE).show();
                }
                // This check is independent of the one above, so both dialogs can be shown. The
                // flag is cleared first, so a later successful submit shows the bind dialog again
                // only if the flag has been set anew.
                if (SdkProxyUtils.isUseTouristLogin) {
                    SdkProxyUtils.isUseTouristLogin = false;
                    DialogFactory.getDialogByType(activity, DialogFactory.TYPE_TOURIST_BIND).show();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // Only a tip with the server message is shown; the dialog stays open with its
                // inputs kept for another try.
                SdkProxyUtils.showTips(activity, resultMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btVnSubmit) {
            // An empty name or code stops here with a tip and sends no request.
            if (etVnName.getText().toString().isEmpty() | etVnCode.getText().toString().isEmpty()) {
                SdkProxyUtils.showTips(activity, SdkResourceUtils.getString(activity, "tips_has_empty"));
                return;
            }
            vNameAuth();
        }
    }


}
