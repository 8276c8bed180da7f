/*
 * Hosts the payment web page in a full-screen WebView and connects it to the native SDK. onCreate
 * reads the SDK config and the action and extra_data extras from the launching intent, applies
 * immersive window flags and loads the config's pay URL. The page then drives the flow through the
 * JsBridge object registered as LWAndroidSDK. It asks for pre-pay info or order data, which the
 * activity fetches through SdkInternal and pushes back by calling the page's showPayChannelTable,
 * and it reports the final result through onPayResponse, which forwards it and closes the
 * activity. extra_data is shared state: the bridge reads it and onNewIntent refreshes it.
 */
package com.cyvano.sdk.lianyun.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.ChannelEvent;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.PreferenceUtil;
import com.cyvano.sdk.model.SdkInternal;

import org.json.JSONObject;

public class SdkPayActivity extends Activity {

    /**
     * Fetched from SdkInternal in onCreate; its pay URL is both the page that is loaded and the
     * host that in-WebView navigation is kept to.
     */
    private SdkConf lwSdkConf;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Pending file-chooser callback from the page, held between onShowFileChooser and
     * onActivityResult and set back to null once it has been answered.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private final int INPUT_FILE_REQUEST_CODE = 1001;
    private SdkInternal mSdkInternal;
    /**
     * JSON order payload from the launching intent; replaced by onNewIntent, handed to the page
     * through doGetExtraData and parsed as PayInfo once the pre-pay token returns.
     */
    private String extra_data;
    /**
     * Overwritten from the intent in onCreate and onNewIntent, so it becomes null when that extra
     * is absent; within this class it is only logged.
     */
    private String action = "login";
    /**
     * Set from PayInfo's propId once order data arrives in getCpOrderInfo.
     */
    private String productId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSdkInternal = SdkInternal.getInstance();

        // The config must be present before processPayView runs, because that method reads the pay
        // URL from it.
        if (lwSdkConf == null) {
            lwSdkConf = mSdkInternal.doGetSDKConf();
        }

        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        extra_data = intent.getStringExtra("extra_data");
        LogUtil.i("SdkPayActivity action:" + action + ",extra_data:" + extra_data);

        // 设置沉浸式窗口效果
        initViewConf();
        // 展示支付页面
        processPayView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the fields are refreshed and the loaded page is not reloaded, so the new values
        // reach it when it next calls doGetExtraData or doShowPayTableIn.
        action = intent.getStringExtra("action");
        extra_data = intent.getStringExtra("extra_data");
        LogUtil.i("onNewIntent | intent action value:" + action + ",extra_data:" + extra_data);
    }

    @Override
    public void onResume(){
        super.onResume();
        if (mSdkInternal == null) {
            mSdkInternal = SdkInternal.getInstance();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
        // Swallows the Back key's down event by returning before the default dispatch; key-up
        // events and every other key still go through super.
        if (pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        return super.dispatchKeyEvent(pKeyEvent);
    }

    private void initViewConf() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();

        int uiOptions = 0;
        //隐藏导航栏
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // 保持稳定的布局
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // 沉浸式体验
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        //隐藏状态栏
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // Drawing the bar backgrounds and clearing the translucent flags is what lets the
        // transparent status and navigation colours set next take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    private String getOaId() {
        // Returns the value stored under key lwoaid, or an empty string when none has been saved.
        return PreferenceUtil.getString(SdkPayActivity.this, "lwoaid", "");
    }

    private void processWebView(final String webViewUrl) {
        // The layout and view ids are looked up by name at runtime; getIdentifier returns 0 when
        // no resource has that name.
        int layoutId = getResources().getIdentifier("lwsdk_wview", "layout", getPackageName());

        setContentView(layoutId);
        mWebView = findViewById((getResources().getIdentifier("webView", "id", getPackageName())));
        mProgressBar = findViewById((getResources().getIdentifier("progressBar", "id", getPackageName())));

        // The bridge and settings are applied before loadUrl below, so the first page load can
        // already see LWAndroidSDK.
        initWebView();
        hideBottomUIMenu();

        LogUtil.i("load:" + webViewUrl);

        mWebView.loadUrl(webViewUrl);
    }

    private void processPayView() {
        LogUtil.i("加载支付页");
        final String payUrl = lwSdkConf.getPayUrl();
        processWebView(payUrl);
    }

    private void checkIfCanPay(String params){
        doGoOnPay(params);
    }

    private String makePrePayInfo() {
        return mSdkInternal.makePrePayInfo(extra_data, this);
    }

    private void getCpOrderInfo() {
       try {
           LogUtil.i("call function getCpOrderInfo.");
           // Answers the page asynchronously: the token request's success path pushes the d object
           // into the page and then starts the channel-side order; a failure is only logged.
           mSdkInternal.getPrePayToken(extra_data, new ApiCallback() {
               @Override
               public void onSuccess(String resultMsg) {
                   try {
                       // The response must carry an object under d; if it does not, the
                       // JSONException is caught below and the page is never called.
                       JSONObject resultJson = new JSONObject(resultMsg);
                       JSONObject resultData = resultJson.getJSONObject("d");
                       String orderData = resultData.toString();
                       // WebView calls must happen on the UI thread, so the script call is posted
                       // there while the lines below continue on the callback's thread.
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // 以JS字符串字面量传参，避免数据中的引号破坏脚本
                               mWebView.loadUrl("javascript:showPayChannelTable(" + JSONObject.quote(orderData) + ")");
                               LogUtil.i("call js function showPayChannelTable,params:" + orderData);
                           }
                       });
                       Gson gson = new Gson();
                       // extra_data is parsed here rather than in onCreate, so a value refreshed
                       // by onNewIntent is the one used.
                       PayInfo payInfo = gson.fromJson(extra_data, PayInfo.class);
                       productId = payInfo.getPropId();

                       // 保存productId
                       SdkPaySubmitUtils.getInstance().productId = payInfo.getPropId();
                       // 调用渠道侧的下单
                       ChannelEvent.getInstance().createOrder(payInfo);
                   }catch (Exception e) {
                       e.printStackTrace();
                   }
               }

               @Override
               public void onFailure(String resultMsg, int resultCode) {
                   LogUtil.e("getPrePayToken ERR | ,result:" + resultMsg + ", code:" + resultCode);
               }
           }, SdkPayActivity.this);
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    private void doPayResponse(int respStat,String Result) {
        LogUtil.i("respStat:" + respStat+",Result:"+Result);
        mSdkInternal.doPayResponse(respStat, Result);
        // 关闭支付view
        finish();
        LogUtil.i("doPayResponse finish");
    }

    private String mDoGetExtraData() {
        return extra_data;
    }

    private void doCloseView() {
        finish();
    }

    /**
     * Bridge calls arrive on a WebView background thread, so the script is posted to the UI
     * thread; JSONObject.quote turns orderInfo into a JS string literal, so quotes inside it
     * cannot end the argument early.
     */
    private void doGoOnPay(final String orderInfo){
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript("javascript:showPayChannelTable(" + JSONObject.quote(orderInfo) + ");", null);
                }
            });
        }catch (Exception e) {
            LogUtil.e("doGoOnPay | err:" + e.getMessage());
        }
    }

    private void doShowPayLimit() {
        LogUtil.i("未成年付费限制 | doShowPayLimit");
    }

    private void reportAmount(long amount) {
    }

    /**
     * Registered on the WebView as LWAndroidSDK; only methods marked JavascriptInterface can be
     * called from the page, and those calls run on a WebView thread, not the UI thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void openOtherApplication(String url) {
            try {
                // Hands any URL string to the system; if no app can handle it, startActivity
                // throws and the error is only printed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doTapTapReportAmount(int amount) {
            reportAmount(amount);
        }

        @JavascriptInterface
        public void ifCanPay(String orderData) {
            checkIfCanPay(orderData);
        }

        @JavascriptInterface
        public String getDeviceOaid() {
            return getOaId();
        }

        @JavascriptInterface
        public String doShowPayTable() {
            return makePrePayInfo();
        }

        @JavascriptInterface
        public void doShowPayTableIn() {
            getCpOrderInfo();
        }

        @JavascriptInterface
        public void onPayResponse(int respStat, String Result) {
            doPayResponse(respStat, Result);
        }

        @JavascriptInterface
        public void doPayReport(String cpOrderSn) {
        }

        @JavascriptInterface
        public String doGetExtraData() {
            return mDoGetExtraData();
        }

        @JavascriptInterface
        public void doCloseWebView() {
            doCloseView();
        }

        @JavascriptInterface
        public void onLogout() {
            mSdkInternal.doLogOut();
        }

        @JavascriptInterface
        public String getSDKVersion() {
            return SdkProxyUtils.sdk_version;
        }

        @JavascriptInterface
        public  void showToast(String toast) {
            showTips(toast);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the chooser request are handled, and only while a callback is still
        // waiting.
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // A cancelled or empty pick delivers null; clearing the field afterwards lets
            // onShowFileChooser tell that no request is pending.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
        return;
    }

    protected void hideBottomUIMenu() {
        //隐藏底部虚拟按键
        View v = this.getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so this drops the layout-stable and
        // layout-fullscreen flags set in initViewConf and keeps only these three.
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        v.setSystemUiVisibility(uiOption);
    }

    private void initWebView() {
        mWebView.addJavascriptInterface(new JsBridge(), "LWAndroidSDK");
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setAppCacheEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        String appCacheDir = this.getFilesDir().getAbsolutePath() + "/cache/";
        mWebView.getSettings().setAppCachePath(appCacheDir);
        // Cache limit in bytes: 1024 * 1024 * 100 = 104,857,600, which is 100 MB.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 100);
        mWebView.getSettings().setAppCacheEnabled(true);
        String databasePath = this.getFilesDir().getAbsolutePath() + "/db/";
        mWebView.getSettings().setDatabasePath(databasePath);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollContainer(false);
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // 可调试版本开启WebView远程调试
        if (0 != (ApplicationInfo.FLAG_DEBUGGABLE & this.getApplicationInfo().flags)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Pages loaded over HTTPS may not load HTTP subresources.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtil.d(message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears when a later load reports less than 100.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A request that is still waiting is answered with null first, so the page's
                // earlier file input is closed out before the new callback replaces it.
                if (SdkPayActivity.this.mFilePathCallback != null) {
                    SdkPayActivity.this.mFilePathCallback.onReceiveValue(null);
                }

                SdkPayActivity.this.mFilePathCallback = filePathCallback;

                Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);

                fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                fileIntent.setType("*/*");

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, fileIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");

                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

                // Returning true tells WebView that the app will answer filePathCallback, which
                // happens in onActivityResult.
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非http链接、静态资源域名及支付页以外域名的链接交由系统打开
                if (!url.startsWith("http") && !url.startsWith("https") || url.startsWith("https://static-cdn.paysdk.example")
                        || !SdkProxyUtils.isSameHost(url, lwSdkConf.getPayUrl())) {
                    // Returning true keeps the URL out of the WebView even when no app can open it
                    // and startActivity throws; for example, a tel: link or a link to another host
                    // opens outside the WebView.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // false lets the WebView load pages on the pay URL's host itself.
                return false;
            }
        });
    }

    private void showTips(String Message) {
        SdkProxyUtils.showTips(this, Message);
    }
}
