/*
 * Asks a tourist user to bind a phone number, in a dialog that cannot be cancelled. The go button
 * starts the SdkPageView activity with the bind-phone action and then dismisses itself. The close
 * button only dismisses it.
 */
package com.cyvano.sdk.lianyun.tourist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;
import com.cyvano.sdk.lianyun.user.SdkPageView;
import com.cyvano.sdk.model.SdkInternal;

public class TouristBindDialog extends BaseDialog implements View.OnClickListener {

    private Button btBgo,btBclose;

    public TouristBindDialog(Context context) {
        super(context);
    }


    @Override
    public void initChildView() {
        // With cancel disabled, only the two buttons can close the prompt.
        this.setCancelable(false);
        btBgo = getPaletteView("bt_bind_go");
        btBclose = getPaletteView("bt_bind_close");
        btBgo.setOnClickListener(this);
        btBclose.setOnClickListener(this);
    }

    @Override
    public String getLayoutName() {
        return "dialog_bind_account_tips";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        // Views are found by resource name, so the layout named by getLayoutName must contain both
        // button names.
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), viewName));
    }

    @Override
    public void onClick(View v) {
        if (v == btBgo){
            // The page is started from the SDK-wide context kept by SdkInternal, not from this
            // dialog's context.
            Intent intent = new Intent(SdkInternal.getInstance().mContext, SdkPageView.class);
            intent.putExtra(SdkPageView.ACTION_TYPE, SdkPageView.ACTION_BIND_PHONE);
            SdkInternal.getInstance().mContext.startActivity(intent);
            // Dismissing after startActivity leaves the prompt gone when the user returns from the
            // bind page.
            dismiss();
        }else if (v == btBclose){
            dismiss();
        }
    }
}
