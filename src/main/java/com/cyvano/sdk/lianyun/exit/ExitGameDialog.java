/*
 * Shows a non-cancelable exit confirmation from the dialog_exit layout. The no button only closes
 * it. The yes button closes it, removes the floating view held by the shared SdkProxyChannel, and
 * reports success to that channel's exit listener.
 */
package com.cyvano.sdk.lianyun.exit;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;

public class ExitGameDialog extends BaseDialog implements View.OnClickListener {

     private Button btEgCancel;
    private Button btEgExit;

    public ExitGameDialog(Context context) {
        super(context );
    }

    @Override
    public void initChildView() {
        // The back key and outside taps cannot close it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
        btEgCancel = getPaletteView("bt_exit_no");
        btEgExit = getPaletteView("bt_exit_yes");
        // 设置监听
        btEgCancel.setOnClickListener(this);
        btEgExit.setOnClickListener(this);
    }

    @Override
    public String getLayoutName() {
        return "dialog_exit";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(),viewName));
    }

    @Override
    public void onClick(View v) {

        if (v == btEgCancel){
            dismiss();
        }else if(v == btEgExit){
            // 退出游戏
            dismiss();
            // The floating view is removed before the exit listener is called, so it is already
            // gone when the game handles the exit.
            SdkProxyChannel.getInstance().floatManager.removeFloatView();//销毁悬浮球
            SdkProxyChannel.getInstance().exitGameListener.onSuccess("Exit");
        }
    }
}
