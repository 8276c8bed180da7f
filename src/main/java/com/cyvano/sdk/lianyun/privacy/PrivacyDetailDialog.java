/*
 * Shows a non-cancelable full-style dialog that loads the page at SdkProxyUtils.privacy_url into a
 * WebView, with SdkProxyUtils.privacy_title as its title. Both static fields are read once in
 * initChildView, so callers set them before showing the dialog. initWebView configures the WebView
 * before loadUrl runs, and its progress callback hides the loading bar once the page finishes. The
 * back icon dismisses the dialog, and repeated taps on the title briefly show the current URL in a
 * toast.
 */
package com.cyvano.sdk.lianyun.privacy;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.BaseDialog;

public class PrivacyDetailDialog extends BaseDialog implements View.OnClickListener{
    private ImageView ivPdBack;
    private TextView tvPdTitle;
    private WebView wvPdWebView;
    private ProgressBar pbPdProgressBar;
    /**
     * Counts taps on the title and goes back to zero each time the URL toast is shown.
     */
    private int clickNum = 0;
    public PrivacyDetailDialog(Context context) {
        super(context,"full");
    }

    @Override
    public void initChildView() {
        setCancelable(false);
        ivPdBack = getPaletteView("iv_pd_back");
        tvPdTitle = getPaletteView("tv_pd_title");
        wvPdWebView = getPaletteView("wv_pd_wv");
        pbPdProgressBar = getPaletteView("pb_pd");
        ivPdBack.setOnClickListener(this);
        tvPdTitle.setOnClickListener(this);
        tvPdTitle.setText(SdkProxyUtils.privacy_title);
        // Settings and the progress client are applied before loadUrl, so they already hold for
        // the first page load.
        initWebView();
        LogUtil.i(SdkProxyUtils.privacy_url);
        wvPdWebView.loadUrl(SdkProxyUtils.privacy_url);
    }

    private void initWebView() {
        WebSettings settings = wvPdWebView.getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        settings.setJavaScriptEnabled(true);// 设置支持Js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许Js弹窗
        settings.setDomStorageEnabled(true);
        wvPdWebView.setVerticalScrollBarEnabled(false);
        wvPdWebView.setHorizontalScrollBarEnabled(false);
        wvPdWebView.setScrollContainer(false);
        wvPdWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        settings.setMixedContentMode(settings.MIXED_CONTENT_ALWAYS_ALLOW);
        wvPdWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 percent the bar is hidden after a 250 ms delay, posted on a Handler bound
                // to the calling thread's looper, rather than at once.
                if(newProgress==100){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pbPdProgressBar.setVisibility(View.GONE);
                        }
                    },250);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==ivPdBack){
            dismiss();
        }
        if(v==tvPdTitle){
            // The check is strictly greater than five: taps one to five only count, the sixth
            // makes clickNum 6, shows the toast and resets the count, so the URL appears on every
            // sixth tap.
            clickNum +=1;
            if(clickNum>5){
                clickNum = 0;
                Toast.makeText(activity, SdkProxyUtils.privacy_url,Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public String getLayoutName() {
        return "dialog_privacy_detail";
    }

    @Override
    protected <T extends View> T getPaletteView(String viewName) {
        return rootView.findViewById(SdkResourceUtils.getId(getContext(),viewName));
    }


}
