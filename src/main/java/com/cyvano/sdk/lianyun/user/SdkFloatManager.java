/*
 * Owns one floating button and the bottom removal zone, creating both lazily for the given
 * activity and handing the zone to the button. As the button's event listener, it adds the zone
 * when a drag starts and removes it when the drag ends. It tears both down when the button is
 * dropped on the zone. After removeFloatView both references are null, so the next showFloatView
 * builds fresh views.
 */
package com.cyvano.sdk.lianyun.user;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.cyvano.sdk.common.LogUtil;

public class SdkFloatManager implements SdkFloatView.OnFloatViewEvent {
    private SdkFloatView mFloatView;
    private SdkFloatRemoveView mFloatRemoveView;
    private Activity mActivity;
    private WindowManager mWindowManager;

    /**
     * A repeated call while the button exists only makes it visible again; the activity passed
     * then becomes the one used to rebuild the removal zone.
     */
    public synchronized void showFloatView(Activity activity) {
        this.mActivity = activity;
        if (null == mFloatRemoveView){
            mFloatRemoveView = new SdkFloatRemoveView(activity);
        }
        if (null == mFloatView) {
            mFloatView = new SdkFloatView(activity);
            mFloatView.setRemoveView(mFloatRemoveView);
            mFloatView.setOnFloatClickListener(this);
        } else {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void removeFloatView() {
        LogUtil.d("removeFloatView");
        if (mFloatRemoveView != null){
            mFloatRemoveView.dismiss();
        }
        // The button is only dismissed when it is currently shown.
        if (null != mFloatView && mFloatView.isShown()) {
            mFloatView.dismiss();
        }
        mFloatView = null;
        mFloatRemoveView = null;
    }

    /**
     * These static defaults are read only while a new SdkFloatView is built, so they must be set
     * before showFloatView creates one. defaultX acts as a left/right switch, and defaultY is a
     * percentage of the screen height.
     */
    public void setFloatViewXY(int x, int y) {
        SdkFloatView.defaultX = x;
        SdkFloatView.defaultY = y;
    }


    @Override
    public void onFloatClick(View view) {
    }

    @Override
    public void onRemoveFloatView() {
        removeFloatView();
    }

    @Override
    public void onFloatBarDismiss(View view) {
    }

    @Override
    public void onAddRemoveView() {
        // Rebuilds the zone if it was dropped earlier, using the activity from the last
        // showFloatView.
        if (mFloatRemoveView == null && mActivity != null){
            mFloatRemoveView = new SdkFloatRemoveView(mActivity);
        }
        mFloatRemoveView.addThisView();
    }

    @Override
    public void onRemoveRemoveView() {
        mFloatRemoveView.removeThisView();
    }
}
