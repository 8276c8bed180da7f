/*
 * Bottom-of-screen removal bar that is added to the activity's window while the floating button is
 * dragged and removed when the drag ends. The constructor only inflates the layout and prepares
 * the window parameters. addThisView and removeThisView must alternate, since adding a view that
 * is already attached to the window manager throws. The context has to be an Activity, because it
 * is cast to one to get its window manager.
 */
package com.cyvano.sdk.lianyun.user;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvano.sdk.common.SdkResourceUtils;

/**
 * 拖动浮点时显示在屏幕底部的移除区域
 */

public class SdkFloatRemoveView extends LinearLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private TextView tv_drag_tip;

    private int currentScreenHeight, currentScreenWidth;

    public SdkFloatRemoveView(Context context) {
        this(context, null);
    }

    public SdkFloatRemoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SdkFloatRemoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutId = SdkResourceUtils.getLayoutId(context, "lwsdk_float_remove_view");
        View view = LayoutInflater.from(context).inflate(layoutId, this);
        tv_drag_tip = view.findViewById(SdkResourceUtils.getId(context, "tv_drag_tip"));
        // Both casts throw ClassCastException for a non-Activity context.
        replaceDragText((Activity) context);
        initWindowManager((Activity) context);
    }

    private void replaceDragText(Activity activity) {
    }

    public void addThisView() {
        // The follow-up updateViewLayout reapplies the same parameters right after the view is
        // attached.
        windowManager.addView(this, layoutParams);
        windowManager.updateViewLayout(this, layoutParams);
        replaceDragText((Activity) getContext());
    }

    public void removeThisView() {
        // Removes the view synchronously, so it is gone before the touch handling that called this
        // continues.
        windowManager.removeViewImmediate(this);
    }

    private void initWindowManager(Activity activity) {
        windowManager = activity.getWindowManager();
        layoutParams = new WindowManager.LayoutParams();
        // Reads the device's system display metrics, not the activity's own, so the bar is placed
        // against the full screen height.
        currentScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        currentScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.x = 0;
        // Puts the bar's top one bar-height above the bottom, e.g. screen height 1920 and bar
        // height 200 give y = 1720.
        layoutParams.y = currentScreenHeight - SdkResourceUtils.getDimensionPixelSize(activity, "lwsdk_float_remove_h");
        // The bar never takes focus, and touches outside it pass to the windows behind, so the
        // drag gesture on the floating button is not interrupted.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // An application window is tied to the activity's token, so it needs no overlay permission
        // and goes away with the activity.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only drops the window manager reference; after this the instance cannot be added again, and
     * the manager builds a new one instead.
     */
    public void dismiss() {
        if (windowManager != null) {
            windowManager = null;
        }
    }

}
