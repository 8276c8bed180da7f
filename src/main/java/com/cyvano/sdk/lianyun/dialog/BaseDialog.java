/*
 * Base for the SDK's dialogs. Each constructor applies the style named "Theme_Login", keeps the
 * context as an Activity, and inflates the layout named by getLayoutName into rootView. It then
 * turns off dismissal on outside touch, sets the content size and calls initChildView. These
 * abstract methods run inside the superclass constructor, before the subclass's own field
 * initializers, so they must not rely on subclass fields. By default the width is 86% of the
 * screen width in portrait, or of the screen height otherwise, and the height wraps its content.
 */
package com.cyvano.sdk.lianyun.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvano.sdk.common.SdkResourceUtils;

public abstract class BaseDialog extends Dialog{
    /**
     * Delegates to the two-argument constructor, which builds the view through initView.
     */
    public BaseDialog(Context context) {
        this(context, 0);
    }
    protected Activity activity;

    public BaseDialog(Context context, int themeResId) {
        super(context, SdkResourceUtils.getStyleId(context, "Theme_Login"));
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.activity = (Activity) context;
        initView();

    }
    protected View rootView;
    
    /**
     * type must be non-null: "top" pins the window to the top, "full" uses the unscaled screen
     * size as width with MATCH_PARENT height, and any other value uses the overridable width and
     * height.
     */
    public BaseDialog(Context context, String type) {
        super(context, SdkResourceUtils.getStyleId(context, "Theme_Login"));
        this.activity = (Activity) context;
        String layoutName = getLayoutName();
        rootView = View.inflate(getContext(), SdkResourceUtils.getLayoutId(getContext(), layoutName), null);
        setCanceledOnTouchOutside(false);
        if(type.equals("top")){
        	getWindow().setGravity(Gravity.TOP);
        }
        int rootViewWidth;
        int rootViewHeight;
        if(type.equals("full")){
        	rootViewWidth = getRootViewSize();
            rootViewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
        	rootViewWidth = getRootViewWidth();
            rootViewHeight = getRootViewHeight();
        }
        setContentView(rootView,
                new LinearLayout.LayoutParams(rootViewWidth, rootViewHeight));
        // Runs after setContentView, so children can be looked up in rootView through
        // getPaletteView.
        initChildView();
    }

    /**
     * 初始化根View
     */
    private void initView() {
        String layoutName = getLayoutName();
        rootView = View.inflate(getContext(), SdkResourceUtils.getLayoutId(getContext(), layoutName), null);
        setCanceledOnTouchOutside(false);
        int rootViewWidth = getRootViewWidth();
        int rootViewHeight = getRootViewHeight();
        setContentView(rootView,
                new LinearLayout.LayoutParams(rootViewWidth, rootViewHeight));
        initChildView();
    }

    /**
     * Sdk 中每个Dialog都有自己的layout
     *
     * @return
     */
    public abstract String getLayoutName();

    /**
     * 在initView之后执行，用来初始化rootView里面的子View
     */
    public abstract void initChildView();

    protected final float scaleRatioHeight = 0.8f;
    private float scaleRatioWidth = 0.86f;
    /**
     * 设置密码框
     * @param editText
     */
    public void setPasswordEditTextType(EditText editText){
        // TYPE_CLASS_TEXT replaces any earlier input type; the masking comes from the
        // transformation method set next.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        
    }
    protected <T extends View> T getPaletteView(String viewName){
        // The id is resolved by resource name, and the result is cast unchecked to T, so a wrong
        // type fails only where the caller uses it.
        return rootView.findViewById(SdkResourceUtils.getId(getContext(), viewName));
    }
    protected String getText(TextView editText){
        return editText.getText().toString().trim();
    }

    /**
     * 竖屏取屏幕宽度，否则取屏幕高度
     * @return 尺寸
     */
    protected int getRootViewSize() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        int screenWith = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Any orientation other than portrait uses heightPixels, e.g. a 2340x1080 landscape screen
        // gives 1080, the shorter side.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? screenWith : screenHeight;
    }

    //子类可以重写
    protected int getRootViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    //子类可以重写
    protected int getRootViewWidth() {
        // Truncates toward zero, e.g. a 1080 px portrait width gives (int)(928.8) = 928.
        return (int) (getRootViewSize() * scaleRatioWidth);
    }
    
    
}
