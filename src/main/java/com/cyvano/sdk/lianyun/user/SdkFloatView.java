/*
 * Draggable round floating button that is added to the activity's window as soon as it is
 * constructed. Touches are split into clicks and drags using a pixel threshold; a click opens the
 * user-center page. A drag shows the removal zone through the listener, then on release either
 * removes the button when it is dropped low enough or snaps it to the nearest side edge. A
 * 3-second idle timer, restarted after each touch, slides the button half off its edge and fades
 * it; the next touch restores full opacity.
 */
package com.cyvano.sdk.lianyun.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.model.SdkInternal;

public class SdkFloatView extends LinearLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Pointer position used for moving, snapping and the drop-to-remove test; each touch phase
     * recomputes it with a different offset.
     */
    private float xInScreen;
    private float yInScreen;

    /**
     * Raw position at ACTION_DOWN, the reference for the click-versus-drag threshold.
     */
    private float xDownScreen;
    private float yDownScreen;

    /**
     * True from ACTION_DOWN until a move goes past moveSmallSize on either axis.
     */
    private boolean isClick = false;

    private OnFloatViewEvent clickListener;

    /**
     * Bound to the main looper so the hide timer runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int currentScreenHeight, currentScreenWidth;

    /**
     * Makes sure the removal zone is added only once per drag and removed on release.
     */
    private boolean isAddView = false;

    /**
     * Static, so the last measured value is shared by every instance.
     */
    private static int statusBarHeight = 0;

    private ImageView floatImgView;

    //浮点直径
    private int floatViewSize;
    //移动距离小于该值视为点击
    private int moveSmallSize;

    /**
     * Height of the removal zone, used to work out how low a drop removes the button.
     */
    private int mFloatRemoveViewHeight;

    private SdkFloatRemoveView mFloatRemoveView;

    public static int defaultX = 0;
    public static int defaultY = 0;

    /**
     * The listener receives every event, and onAddRemoveView and onRemoveRemoveView are called
     * without a null check, so one must be set before any drag.
     */
    public interface OnFloatViewEvent {
        void onFloatClick(View view);

        void onFloatBarDismiss(View view);

        void onRemoveFloatView();

        void onAddRemoveView();

        void onRemoveRemoveView();
    }


    public void setOnFloatClickListener(OnFloatViewEvent clickListener) {
        this.clickListener = clickListener;
    }

    public SdkFloatView(Context context) {
        this(context, null);
    }

    public SdkFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SdkFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        floatViewSize = SdkResourceUtils.getDimensionPixelSize(context, "lwsdk_float_view_size");
        moveSmallSize = SdkResourceUtils.getDimensionPixelSize(context, "lwsdk_float_move_small_size");
        mFloatRemoveViewHeight = SdkResourceUtils.getDimensionPixelSize(context, "lwsdk_float_remove_h");
        LogUtil.d("floatViewSize:" + floatViewSize);
        int layoutId = SdkResourceUtils.getLayoutId(context, "lwsdk_float_view");
        View view = LayoutInflater.from(context).inflate(layoutId, this);
        floatImgView = view.findViewById(SdkResourceUtils.getId(context, "float_imageView"));
        floatImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(Color.TRANSPARENT);
        floatImgView.setBackground(shapeDrawable);
        floatImgView.setClipToOutline(true);
        // The view is shown right away, and the timer makes an untouched button hide after 3
        // seconds.
        initWindowManager((Activity) context);
        windowManager.addView(this, layoutParams);
        windowManager.updateViewLayout(this, layoutParams);
        startTimeOutTask();

    }

    private void initWindowManager(Activity activity) {
        windowManager = activity.getWindowManager();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        currentScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        currentScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (defaultX == 0) {
            layoutParams.x = 0;
        } else {
            // Any non-zero defaultX puts the button on the right edge, e.g. width 1080 and size
            // 150 give x = 930.
            layoutParams.x = currentScreenWidth + 0 - floatViewSize;
        }
        // defaultY is a percentage of screen height plus half the button size, e.g. size 150,
        // height 1920 and defaultY 20 give 75 + 384 = 459; multiplying before dividing keeps the
        // integer math precise.
        layoutParams.y = 0 + floatViewSize / 2 + currentScreenHeight * defaultY / 100;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.format = PixelFormat.RGBA_8888;
        // This is the gravity that takes effect, because it replaces the one set earlier in this
        // method.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        initGetStatusBarHeight(activity);
    }

    private void initGetStatusBarHeight(Activity activity) {
        // Looks up the platform status bar dimension by name; if no id is found, the shared value
        // stays as it was (0 at first).
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
    }


    /**
     * 模拟悬浮窗的移动贴边
     */
    private void floatShowPosition() {
        currentScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        currentScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        LogUtil.d("currentScreenWidth" + currentScreenWidth + "currentScreenHeight" + currentScreenHeight);

        // Drop test: with height 1920, zone 200 and size 150, any yInScreen above 1795 removes the
        // button, and it skips snapping.
        if (yInScreen > (currentScreenHeight - mFloatRemoveViewHeight + (floatViewSize / 2))) {
            //onRemoveFloatView()方法移除浮点和删除view
            clickListener.onRemoveFloatView();
            return;
        }

        // Snaps to whichever half holds the pointer: the left half goes to x = 0, otherwise the
        // right edge minus the view width.
        if (xInScreen < currentScreenWidth / 2f) {
            xInScreen = 0;
            layoutParams.x = 0;
        } else {
            xInScreen = currentScreenWidth;
            layoutParams.x = currentScreenWidth - getWidth();
        }
        // The two clamps keep the button's top within the screen after the snap.
        if (layoutParams.y < 0) {
            layoutParams.y = 0 + floatViewSize / 2;
        }
        if (layoutParams.y > currentScreenHeight - getHeight()) {
            layoutParams.y = currentScreenHeight - getHeight();
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 隐藏到屏幕两头
     */
    private void floatHideToLeftOrRight() {
        // Guards a timer that fires after dismiss, when windowManager is already null.
        if (null == windowManager || null == layoutParams) {
            return;
        }
        LogUtil.d("floatViewWidth:" + getWidth());
        LogUtil.d("currentScreenWidth:" + currentScreenWidth);
        LogUtil.d("layoutParams.x:" + layoutParams.x);

        // Pushes half the button past its edge, e.g. width 150 gives x = -75 on the left or 1080 -
        // 75 = 1005 on the right.
        if (layoutParams.x <= 0) {
            layoutParams.x = -getWidth() / 2;
        } else {
            layoutParams.x = currentScreenWidth - getWidth() / 2;
        }

        LogUtil.d("layoutParams.x:" + layoutParams.x);
        floatBarDismiss();
        windowManager.updateViewLayout(this, layoutParams);
        setFloatImgViewBlurry();
    }

    private void setFloatImgViewBlurry() {
        floatImgView.setAlpha(0.5f);
    }

    private void setFloatImgViewNormal() {
        floatImgView.setAlpha(1f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch cancels the pending hide and restores full opacity, so the button does
                // not slide away during a press.
                setFloatImgViewNormal();
                cancelTimeOutTask();
                LogUtil.d("ACTION_DOWN" + "getRawX:" + event.getRawX() + "getrawY:" + event.getRawY());
                isClick = true;
                xDownScreen = event.getRawX();
                yDownScreen = event.getRawY();

                xInScreen = event.getRawX();
                yInScreen = event.getRawY() + floatViewSize / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d("ACTION_MOVE" + "getrawX:" + event.getRawX() + "getrawY:" + event.getRawY());

                xInScreen = event.getRawX() - floatViewSize / 2;
                yInScreen = event.getRawY() - floatViewSize / 2 + getStatusBarHeight();

                // While both axes stay under the threshold, the touch still counts as a click and
                // the button does not move.
                if (Math.abs(xDownScreen - event.getRawX()) < moveSmallSize && Math.abs(yDownScreen - event.getRawY()) < moveSmallSize) {
                    LogUtil.d("float onClick");
                } else {
                    if (!isAddView) {
                        addRemoveView();
                        isAddView = true;
                    }
                    isClick = false;
                    updateWindow();
                    // The listener is told of the dismiss on every drag step past the threshold,
                    // not just once per drag.
                    floatBarDismiss();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isAddView) {
                    removeRemoveView();
                    isAddView = false;
                }
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() + floatViewSize / 2;
                LogUtil.d("ACTION_UP" + "getrawX:" + event.getRawX() + "getrawY:" + event.getRawY());
                // The hide timer restarts after every release, whether it was a click or a drag.
                startTimeOutTask();
                if (isClick) {
                    onClick();
                } else {
                    floatShowPosition();
                }
                break;
        }
        // The result of the superclass handler is returned so the rest of the gesture keeps
        // reaching this view.
        return super.onTouchEvent(event);
    }

    private void startTimeOutTask() {
        if (handler == null) {
            LogUtil.d("time out task handler is null");
            return;
        }
        // Cancelling first keeps at most one hide pending; removeCallbacksAndMessages(null) clears
        // everything posted on this handler.
        cancelTimeOutTask();
        long timeout_mills = 3 * 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("handler runnable");
                floatHideToLeftOrRight();

            }
        }, timeout_mills);
    }

    private void cancelTimeOutTask() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void updateWindow() {
        // Centres the button on the pointer, then subtracts the status bar height from x in
        // landscape or from y in portrait.
        layoutParams.x = (int) xInScreen - floatViewSize / 2;
        layoutParams.y = (int) yInScreen - floatViewSize / 2;

        if (SdkProxyUtils.isLandscape) {
            layoutParams.x -= getStatusBarHeight();
        } else {
            layoutParams.y -= getStatusBarHeight();
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * True while the button is partly off-screen, which is the hidden state floatHideToLeftOrRight
     * leaves it in.
     */
    private boolean isFloatFreeState() {
        return layoutParams.x < 0 || layoutParams.x > (currentScreenWidth - getWidth());
    }

    public void onClick() {
        LogUtil.d("float onClick");
        Intent intent = new Intent(SdkInternal.getInstance().mContext, SdkPageView.class);
        intent.putExtra(SdkPageView.ACTION_TYPE, SdkPageView.ACTION_USER_CENTER);
        SdkInternal.getInstance().mContext.startActivity(intent);
        // A click on a half-hidden button also brings it fully back to its edge.
        if (isFloatFreeState()) {
            floatShowPosition();
        }

    }

    private void floatBarDismiss() {
        if (null != clickListener) {
            clickListener.onFloatBarDismiss(this);
        }
    }

    /**
     * Removal happens at most once, because the reference is nulled; the timer is cancelled in
     * every case.
     */
    public void dismiss() {
        if (windowManager != null) {
            windowManager.removeViewImmediate(this);
            windowManager = null;
        }
        cancelTimeOutTask();
    }

    private int getStatusBarHeight() {
        LogUtil.d("statusBarHeight:" + statusBarHeight);
        return statusBarHeight;
    }

    public void setRemoveView(SdkFloatRemoveView floatRemoveView) {
        this.mFloatRemoveView = floatRemoveView;
    }


    /**
     * The removal zone belongs to the listener, and this view only signals when a drag starts and
     * ends.
     */
    private void addRemoveView() {
        clickListener.onAddRemoveView();
    }

    private void removeRemoveView() {
        clickListener.onRemoveRemoveView();
    }

}
