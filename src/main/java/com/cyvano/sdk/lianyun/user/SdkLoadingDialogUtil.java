/*
 * Shows a single transparent, non-dimming loading dialog for the whole process. The instance comes
 * from a nested holder class, which the JVM initializes safely on the first getInstance. Each
 * showLoading first hides any dialog still showing and then builds a new one from the loading
 * layout.
 */
package com.cyvano.sdk.lianyun.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvano.sdk.common.SdkResourceUtils;

/**
 * 加载进度条
 */

public class SdkLoadingDialogUtil {

    /**
     * Singleton holding one dialog; each showLoading dismisses any earlier dialog and builds a new
     * one.
     */
    private Dialog mLoadingDialog;
    private TextView mLoadingStateView;

    /**
     * The private constructor makes getInstance the only way to reach the instance.
     */
    private SdkLoadingDialogUtil() {
    }

    public static SdkLoadingDialogUtil getInstance() {
        return Create.INSTANCE;
    }

    public static class Create {
        final static SdkLoadingDialogUtil INSTANCE = new SdkLoadingDialogUtil();
    }


    public void showLoading(Context context) {
        // Hiding first keeps an earlier dialog from staying on screen once the reference to it is
        // replaced.
        hideLoading();
        mLoadingDialog = new Dialog(context);
        // Looks up the platform title divider by name; when no such view exists the lookup gives
        // null and it is skipped.
        int titleDividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = mLoadingDialog.findViewById(titleDividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        int layoutId = SdkResourceUtils.getLayoutId(context, "lwsdk_loading_layout");
        View view = View.inflate(context, layoutId, null);
        mLoadingStateView = view.findViewById(SdkResourceUtils.getId(context, "loading_state_tv"));
        mLoadingDialog.setContentView(view);
        // Outside touches do not close it, though the back key still can, since the dialog stays
        // cancelable by default.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mLoadingDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A zero dim amount leaves the screen behind the spinner undimmed.
            dialogWindow.setDimAmount(0f);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        // Only a dialog that is still showing is dismissed, so repeated calls, or calls before any
        // showLoading, do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

}
