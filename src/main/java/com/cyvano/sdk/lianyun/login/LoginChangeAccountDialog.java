/*
 * Shows a non-cancelable top dialog with the just-logged-in account name, then finishes the login
 * after a 2-second delay unless the user taps "change account" first. The delayed runnable and
 * onClick share the isChangeAccountClicked flag. The runnable completes the login: it hands
 * SdkProxyUtils.sdkLoginSucInfo to SdkInternal, passes sdkLoginSucInfoJson to the login callback's
 * onSuccess, and tags crash reports with the uid. A change-account tap instead marks the SDK as
 * not logged in and reports a logout. Both static login-result fields must already be set before
 * the dialog is built.
 */
package com.cyvano.sdk.lianyun.login;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.model.SdkInternal;
import com.tencent.bugly.crashreport.CrashReport;

public class LoginChangeAccountDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvCaTips, tvCaChange;

    /**
     * Written only by the change-account tap and read by the delayed runnable; the runnable is
     * never cancelled, so this flag alone decides whether it completes the login.
     */
    private boolean isChangeAccountClicked = false;

    public LoginChangeAccountDialog(Context context) {
        super(context, "top");
    }

    @Override
    public void initChildView() {
        // Back press and outside touches cannot close the dialog, so it ends only through the
        // timer or the change-account tap.
        this.setCancelable(false);

        tvCaTips = getPaletteView("tv_ca_tips");
        tvCaChange = getPaletteView("tv_ca_change_account");
        tvCaChange.setOnClickListener(this);

        // The account from the stored login result fills the format string, so this throws if
        // sdkLoginSucInfo or the value from getD() is null.
        String tips = String.format(SdkResourceUtils.getString(activity, "change_account_loading"), SdkProxyUtils.sdkLoginSucInfo.getD().getAccount());
        tvCaTips.setText(tips);

        DialogFactory.dismissRemoveAllDialog();

        // Milliseconds the user has to choose change account before the login is completed
        // automatically.
        long showTime = 2000;

        // Completes the login unless the user chose to switch accounts in the meantime
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if (!isChangeAccountClicked) {
                    dismiss();
                    SdkInternal.getInstance().newDoLoginResponse(SdkProxyUtils.sdkLoginSucInfo);
                    SdkLoginUtils.getInstance().getLoginCallback().onSuccess(SdkProxyUtils.sdkLoginSucInfoJson);
                    // The success callback has already fired by this point, so any exception from
                    // the crash reporter is caught here and does not undo the login.
                    try {
                        CrashReport.setUserId(SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, showTime);
    }

    private void checkAge() {
        // Branches on getAuthStat(): 0 shows the TYPE_REAL_NAME dialog, 1 completes the login the
        // same way the timer does, 2 shows the TYPE_NONAGE dialog, and any other value does
        // nothing.
        if (SdkProxyUtils.sdkLoginSucInfo.getD().getAuthStat() == 0) {
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_REAL_NAME).show();
        }else if (SdkProxyUtils.sdkLoginSucInfo.getD().getAuthStat() == 1) {
            SdkInternal.getInstance().newDoLoginResponse(SdkProxyUtils.sdkLoginSucInfo);
            SdkLoginUtils.getInstance().getLoginCallback().onSuccess(SdkProxyUtils.sdkLoginSucInfoJson);
        }else if (SdkProxyUtils.sdkLoginSucInfo.getD().getAuthStat() == 2) {
            DialogFactory.getDialogByType(activity, DialogFactory.TYPE_NONAGE).show();
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_change_account";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        // Resolves the id by resource name; findViewById returns null when rootView has no such
        // view, so a renamed layout id fails at the first use of the field.
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), viewName));
    }


    @Override
    public void onClick(View v) {
        if ((v == tvCaChange)) {
            // Set before dismissing so that the still-pending runnable, when it fires, skips the
            // success path.
            isChangeAccountClicked = true;
            dismiss();
            // Clears the logged-in state first, then reports a logout with an empty message to the
            // game's login callback.
            SdkProxyUtils.updateAlreadyLogin(false);
            SdkLoginUtils.getInstance().getLoginCallback().onLogoutSuccess("");
        }
    }
}
