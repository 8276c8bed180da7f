/*
 * Shows a dialog that cannot be cancelled and offers two ways out: switching account or leaving.
 * initChildView finds both buttons by resource name and routes them to onClick. onClick dismisses
 * the dialog before acting on the host activity.
 */
package com.cyvano.sdk.lianyun.rnv;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;

public class NonageDialog extends BaseDialog implements View.OnClickListener {
    private Button btNaChangeAccount;
    private Button btNaExit;

    public NonageDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        // With cancel turned off, the back key does not close the dialog, so one of the two
        // buttons has to be pressed.
        setCancelable(false);
        btNaChangeAccount = getPaletteView("bt_na_change_account");
        btNaExit = getPaletteView("bt_na_exit");
        btNaChangeAccount.setOnClickListener(this);
        btNaExit.setOnClickListener(this);
    }


    @Override
    public String getLayoutName() {
        return "dialog_nonage";
    }

    @Override
    protected <T extends View> T getPaletteView(String name) {
        // Ids are resolved by name at runtime. A name absent from rootView gives null, and the
        // setOnClickListener calls in initChildView would then throw.
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), name));
    }

    @Override
    public void onClick(View v) {
        if (v == btNaChangeAccount) {
            dismiss();
            SdkProxyUtils.updateAlreadyLogin(false);
            SdkLoginUtils.getInstance().showLoginDialog(activity);
        } else if (v == btNaExit) {
            dismiss();
            activity.finish();
        }
    }
}
