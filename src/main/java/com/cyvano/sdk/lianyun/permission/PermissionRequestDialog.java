/*
 * Shows a non-cancelable full-style dialog whose text view starts with two permission tip strings
 * joined by a newline; setPermissionText can replace that text once initChildView has bound the
 * view.
 */
package com.cyvano.sdk.lianyun.permission;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;

/**
 * @Description: 权限申请Dialog
 */

public class PermissionRequestDialog extends BaseDialog implements View.OnClickListener{
    private TextView tvPermission;
    public PermissionRequestDialog(Context context) {
        super(context,"full");
    }

    @Override
    public void initChildView() {
        setCancelable(false);
        // Views are found by resource name at runtime through getPaletteView, so the layout must
        // contain an id named tv_permission.
        tvPermission = getPaletteView("tv_permission");
        String text = SdkResourceUtils.getString(activity,"tips_permission1")+"\n"+
                SdkResourceUtils.getString(activity,"tips_permission2");
        tvPermission.setText(text);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public String getLayoutName() {
        return "dialog_request_permission";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(),viewName));
    }

    /**
     * Must run after initChildView, because that is the only place tvPermission is assigned.
     */
    public void setPermissionText(String text) {
        tvPermission.setText(text);
    }
}
