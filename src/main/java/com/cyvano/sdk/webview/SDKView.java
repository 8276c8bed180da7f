/*
 * Shows the SDK's login, payment and real-name pages in a full-screen WebView activity. onCreate
 * picks the page from the intent's action extra. The page talks back through a JavaScript bridge
 * registered as LWAndroidSDK: it reads extra_data, asks for order info, reports results, logs out
 * and closes the view. Login, pay and auth results go to SdkInternal and then finish the activity.
 * Links stay inside the WebView only when they are http(s) links on the host of one of the three
 * configured SDK pages; all others are passed to an external app through ACTION_VIEW.
 */
package com.cyvano.sdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.model.AndroidBug5497Workaround;
import com.cyvano.sdk.model.SdkInternal;

import org.json.JSONObject;

public class SDKView extends Activity {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private SdkInternal mSdkInternal;
    /**
     * Overwritten from the intent in onCreate.
     */
    private String action = "login";
    /**
     * Opaque string from the caller's intent, given to the page by doGetExtraData and to
     * SdkInternal for pre-pay requests.
     */
    private String extra_data;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSdkInternal = SdkInternal.getInstance();

        // 加载布局文件
        setContentView(getResources().getIdentifier("lwsdk_wview", "layout", getPackageName()));
        // Layout and view ids are resolved by name from the host app's package at runtime, so that
        // package must ship lwsdk_wview with webView and progressBar ids.
        mWebView = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));
        mProgressBar = findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));
        // 初始化 webView
        initWebView();

        /*
         * 根据 intent 加载url
         */
        intent = getIntent();
        // Any action other than login, pay or real_name_auth only logs, leaving the WebView empty.
        action = intent.getStringExtra("action");
        extra_data = intent.getStringExtra("extra_data");
        LogUtil.i("onCreate | intent action value:" + action + ",extra_data:" + extra_data);

        // 根据 action 打开对应页面
        if(action.equals("login")){
            showLoginPage();
        } else if(action.equals("pay")){
            showPayPage();
        } else if(action.equals("real_name_auth")){
            showAuthPage();
        }else{
            LogUtil.e("unknown action value:" + action);
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent){
        super.onNewIntent(newIntent);
        // Only the fields change and the loaded page stays, but later bridge calls such as
        // doGetExtraData and doShowPayTableIn read the new extra_data.
        this.setIntent(newIntent);

        /*
         * 更新 intent 参数
         */
        action = newIntent.getStringExtra("action");
        extra_data = newIntent.getStringExtra("extra_data");
        LogUtil.i("onNewIntent | intent action value:" + action + ",extra_data:" + extra_data);
    }

    @Override
    public void onResume(){
        super.onResume();
        // AndroidBug5497Workaround 修复输入焦点的bug
        AndroidBug5497Workaround.assistActivity(this);

        // Reapplied on each resume so the system bars stay hidden after returning to the activity.
        hideBottomUIMenu();
    }

    private void showLoginPage(){
        // Page URLs come from the SDK config held by SdkInternal.
        String loginUrl = mSdkInternal.doGetSDKConf().getLoginUrl();

        mWebView.loadUrl(loginUrl);
    }

    private void showPayPage(){
        String payUrl = mSdkInternal.doGetSDKConf().getPayUrl();
        LogUtil.i("load payUrl: " + payUrl);
        mWebView.loadUrl(payUrl);
    }

    private void showAuthPage(){
        String authUrl = mSdkInternal.doGetSDKConf().getAuthUrl();
        LogUtil.i("load AuthPage: " + authUrl);
        mWebView.loadUrl(authUrl);
    }

    private class JsBridge {
        JsBridge(){

        }

        @JavascriptInterface
        public void openOtherApplication(String url){
            try{
                // Errors such as no app able to handle the URL are only printed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onLoginResponse(int code, String value){
            SDKView.this.doLoginResponse(code, value);
        }


        @JavascriptInterface
        public String doShowPayTable(){
            // Returns the pre-pay info to JS directly, unlike doShowPayTableIn, which answers
            // later through showPayChannelTable.
            return SDKView.this.makePrePayInfo();
        }

        @JavascriptInterface
        public void doShowPayTableIn() { SDKView.this.getCpOrderInfo(); }

        @JavascriptInterface
        public void onPayResponse(int code, String value){
            SDKView.this.doPayResponse(code, value);
        }

        @JavascriptInterface
        public void onRealNameResponse(int code, String value){
            SDKView.this.doAuthResponse(code, value);
        }

        @JavascriptInterface
        public String doGetExtraData(){
            return SDKView.this.mDoGetExtraData();
        }

        @JavascriptInterface
        public void doCloseWebView(){
            SDKView.this.doCloseView();
        }

        @JavascriptInterface
        public void onLogout(){
            // Logs out without closing the view.
            mSdkInternal.doLogOut();
        }

        @JavascriptInterface
        public String getSDKVersion(){
            return SdkProxyUtils.sdk_version;
        }

        @JavascriptInterface
        public void showToast(String message) {SDKView.this.showTips(message);}

    }

    public void getCpOrderInfo(){
        try {
            LogUtil.i("call function getCpOrderInfo.");
            // Asks for a pre-pay token for extra_data; on success the response's d object is
            // passed to the page's showPayChannelTable. Failures only log, so the page gets no
            // call.
            mSdkInternal.getPrePayToken(extra_data, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultMsg);
                        // A response without d throws and is swallowed, and the page is not
                        // called.
                        final JSONObject d = jsonObject.getJSONObject("d");

                        final String orderData = d.toString();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 以转义后的字符串字面量传给 js
                                mWebView.loadUrl("javascript:showPayChannelTable(" + JSONObject.quote(orderData) + ")");
                                LogUtil.i("call js function showPayChannelTable,params:" + orderData);
                            }
                        });

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.e("getPrePayToken ERR | ,result:" + resultMsg + ", code:" + resultCode);
                }
            }, SDKView.this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public String makePrePayInfo(){
        return mSdkInternal.makePrePayInfo(extra_data, SDKView.this);
    }

    protected void  hideBottomUIMenu(){
        View     decorView  = getWindow().getDecorView();
        // Hides the navigation and status bars; with sticky immersive mode a swipe shows them
        // briefly, then they hide again.
        int      uiOptions  = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebView webView = mWebView;
        // Registered before any page loads, so every page shown in this WebView can reach the
        // bridge.
        webView.addJavascriptInterface(new JsBridge() , "LWAndroidSDK");

        WebSettings webSettings = webView.getSettings();
        // Lets page media start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);// Web 启用JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 配置 宿主app 缓存
        String cachePath = this.getFilesDir().getAbsolutePath() + "/cache/";
        webSettings.setAppCachePath(cachePath);
        // 最大缓存150M
        webSettings.setAppCacheMaxSize(1024 *1024 * 150);
        // 程序开启 H5 数据 持久缓存
        webSettings.setAppCacheEnabled(true);

        // 打开 数据库支持
        String dbPath = this.getFilesDir().getAbsolutePath() + "/db/";
        webSettings.setDatabasePath(dbPath);
        webSettings.setDatabaseEnabled(true);

        //滚动条去除
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 如果在调试工具包中 打开 WebView 调试
        if ( 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) ) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        // https页面中不加载http资源
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // 打印 javscript 指定 log 内容
                LogUtil.i(message + " -- From line "+ lineNumber + " of " + sourceID);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and shown again when a new load reports less, such as
                // 30 after a link is clicked.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(android.view.View.GONE);//加载完网页进度条消失
                } else if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // SDK 页面所在域名的 http(s) 链接在 webView 内打开，其他链接及静态资源域名的链接交给外部应用处理
                if((url.startsWith("http") || url.startsWith("https")) && !url.startsWith("https://static-cdn.example") && isSdkPage(url)){
                    // Returning false lets the WebView load the link itself. Example: an https
                    // link on the login page's host stays here, while a tel: link or a link to
                    // another host goes to ACTION_VIEW, and true stops the WebView from loading
                    // it.
                    return false;
                }else{
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return true;
                }
            }
        });
    }

    /**
     * Whether the url is on the host of one of the SDK's own pages, the only ones that may keep the
     * JS bridge.
     */
    private boolean isSdkPage(String url) {
        // Reads the config on each call, so changed page URLs apply to the next link. Null entries
        // are skipped, and the host comparison is done by SdkProxyUtils.isSameHost.
        SdkConf conf = mSdkInternal.doGetSDKConf();
        for (String page : new String[]{conf.getLoginUrl(), conf.getPayUrl(), conf.getAuthUrl()}) {
            if (page != null && SdkProxyUtils.isSameHost(url, page)) {
                return true;
            }
        }
        return false;
    }

    public void doLoginResponse(int code, String value){
        // Each response handler forwards its result first and then finishes, so one result ends
        // the web flow.
        mSdkInternal.doLoginResponse(code, value);
        SDKView.this.finish();
    }

    public void doPayResponse(int code, String value){
        mSdkInternal.doPayResponse(code, value);
        SDKView.this.finish();
    }

    public void doAuthResponse(int code, String value){
        mSdkInternal.doAuthResponse(code, value);
        SDKView.this.finish();
    }

    public String mDoGetExtraData(){
        // Null when the intent carried no extra_data.
        return this.extra_data;
    }

    public void doCloseView(){
        SDKView.this.finish();
    }

    public void showTips(String message){
        SdkProxyUtils.showTips(SDKView.this, message);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history before it leaves the activity.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
