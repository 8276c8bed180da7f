/*
 * Shows the generated tourist credentials in a dialog that the user cannot back out of. show()
 * formats the static account and password held by TouristLoginUtils into the text, so a successful
 * tourist login has to fill them first; otherwise both are empty strings. The save button
 * screenshots the dialog and opens the account-change login dialog only if the capture succeeds.
 * The close button opens that same dialog straight away.
 */
package com.cyvano.sdk.lianyun.tourist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.login.LoginChangeAccountDialog;

public class TouristAccountDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTAccount;

    private Button btTSave, btTClose;

    public TouristAccountDialog(Context context) {
        super(context);
    }


    @Override
    public void initChildView() {
        // The back key and outside touches cannot close the dialog, so the only ways out are the
        // two buttons.
        this.setCancelable(false);
        tvTAccount = getPaletteView("tv_tourist_account");
        btTSave = getPaletteView("bt_tourist_save");
        btTClose = getPaletteView("bt_tourist_close");
        btTSave.setOnClickListener(this);
        btTClose.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The text is rebuilt on every show, so it always reflects the latest values of
        // TouristLoginUtils.account and password.
        String msg = String.format(SdkResourceUtils.getString(activity, "tips_saving_account"), TouristLoginUtils.account, TouristLoginUtils.password);
        tvTAccount.setText(msg);
        super.show();
    }

    @Override
    public String getLayoutName() {
        return "dialog_tourist_account_tips";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        // Ids are resolved from resource names at runtime, so the layout must hold views with
        // exactly the names used in initChildView.
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), viewName));
    }

    @Override
    public void onClick(View v) {
        if (v == btTSave) {
            // The dialog view itself is passed for capture, so the screenshot shows the
            // credentials text exactly as displayed.
            ScreenshotUtils.captureDialogViewAndSave(activity, this, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    new LoginChangeAccountDialog(activity).show();
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                }
            });
        } else if (v == btTClose) {
            new LoginChangeAccountDialog(activity).show();
        }
    }
}
