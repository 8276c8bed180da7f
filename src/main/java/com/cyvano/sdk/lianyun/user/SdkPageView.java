/*
 * Shows a user-centre web page inside a full-screen activity. The top fifth of the screen is a
 * transparent strip that closes the activity when tapped, and the lower four fifths hold a
 * WebView. onCreate reads the action type from the launching intent and loads either the plain
 * user-centre URL or the same URL with a bind_phone action. A loading dialog opened before loading
 * is hidden when progress reaches 100 or when the activity is destroyed. Page scripts call back
 * through a bridge named LWAndroidSDK, which reads and rewrites the shared login state held in
 * SdkProxyUtils, and file inputs open a system chooser whose pick comes back through
 * onActivityResult.
 */
package com.cyvano.sdk.lianyun.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.LinearLayout;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;
import com.cyvano.sdk.model.AndroidBug5497Workaround;
import com.cyvano.sdk.model.SdkInternal;

import org.json.JSONObject;

/**
 * Expects a string extra under ACTION_TYPE, and finishes right after building its views when that
 * extra is absent.
 */
public class SdkPageView extends Activity {
    private WebView mWebView;
    private String type;
    private Activity mContext;
    private LinearLayout linearLayout;
    public static String ACTION_TYPE = "action_type";
    public static String ACTION_LOGIN = "action_login";
    public static String ACTION_PAY = "action_pay";
    public static String ACTION_USER_CENTER = "action_user_center";
    public static String ACTION_BIND_PHONE = "action_bind_phone";
    /**
     * Ties the chooser started in onShowFileChooser to the check in onActivityResult, so results
     * for other requests are ignored.
     */
    private final int INPUT_FILE_REQUEST_CODE = 1001;

    /**
     * Holds the WebView's pending file-chooser callback from launch until the result arrives, and
     * is reset to null once answered, so at most one is pending.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除顶部bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();

        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 沉浸式
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sticky immersive mode hides the status and navigation bars, and a swipe only shows them
        // briefly before they hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 全面屏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        mWebView = new WebView(this);

        // With zero height, the weights split the vertical space 1 to 4, so a 2000 px tall window
        // gives a 400 px tap strip and a 1600 px WebView.
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
        LinearLayout.LayoutParams wvLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.8f);
        mWebView.setLayoutParams(wvLayoutParams);

        // 上方空白区域，点击关闭页面
        final View v = new View(this);
        v.setLayoutParams(vLayoutParams);
        linearLayout.addView(v);

        linearLayout.addView(mWebView);
        setContentView(linearLayout);
        AndroidBug5497Workaround.assistActivity(this);

        // Shown before any URL loads, so the progress callback in initWebView can hide it once the
        // first page reaches 100.
        SdkLoadingDialogUtil.getInstance().showLoading(this);
        initWebView();
        // Set before any page loads, because changeAccount in the bridge uses this field to reach
        // the UI thread.
        mContext = this;
        type = getIntent().getStringExtra(ACTION_TYPE);
        if (type == null) {
            LogUtil.e("LWSdkPageView onCreate intent null");
            SdkPageView.this.finish();
            return;
        }

        // Compared ignoring case, so "ACTION_USER_CENTER" also matches, and only these two types
        // load a page.
        if (type.equalsIgnoreCase(ACTION_USER_CENTER)) {
            openUserCenter();
        }
        if (type.equalsIgnoreCase(ACTION_BIND_PHONE)) {
            openUserCenterBindPhone();
        }
        // Registered only on the non-finishing path, since the early return skips it.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkPageView.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // A page closed before it finished loading still has the loading dialog up
        SdkLoadingDialogUtil.getInstance().hideLoading();
        super.onDestroy();
    }

    private void openUserCenter() {
        LogUtil.i("openUserCenter:" + SdkProxyUtils.userCenterUrl);
        mWebView.loadUrl(SdkProxyUtils.userCenterUrl);
    }

    private void openUserCenterBindPhone() {
        String url = SdkProxyUtils.userCenterUrl;
        if (url.contains("?")) {
            url += "&action=bind_phone";
        } else {
            url += "?action=bind_phone";
        }
        LogUtil.i("openUserCenterBindPhone:" + url);
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        WebView webView = mWebView;
        // Page scripts reach the JsBridge methods through a global object with this name.
        webView.addJavascriptInterface(new JsBridge(), "LWAndroidSDK");
        webView.setBackgroundColor(Color.rgb(243, 243, 243));
        WebSettings settings = webView.getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持js调用
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启DOM缓存
        settings.setDomStorageEnabled(true);
        // 设置缓存路径
        String cachePath = getFilesDir().getAbsolutePath() + "/cache/";//设置缓存路径
        String dbPath = getFilesDir().getAbsolutePath() + "/db/";
        settings.setDatabasePath(dbPath);
        settings.setDatabaseEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // 是否debug模式
        ApplicationInfo applicationInfo = getApplicationInfo();
        // Remote inspection of page content is turned on only when the app is built with the
        // debuggable flag.
        if (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Blocks plain-http subresources on https pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber,
                                         String sourceID) {
                LogUtil.i(
                        message + " -- From line "
                                + lineNumber + " of "
                                + sourceID);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Can fire once per page load, so later navigations call hideLoading again after
                // the dialog is already gone.
                if (newProgress == 100) {
                    // 网页加载完成
                    SdkLoadingDialogUtil.getInstance().hideLoading();
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Answers a previous unanswered request with null first, so the WebView can later
                // show another file chooser.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Allows any MIME type, but only content that can be opened as a stream.
                contentSelectionIntent.setType("*/*");

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");

                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

                // Returning true tells the WebView the app will deliver the choice through
                // filePathCallback.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            /**
             * @return 返回true，表示由程序处理该URL
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the user centre's own host keeps the page, and with it the JS bridge
                if (url.startsWith("http") || url.startsWith("https"))
                    if (!url.startsWith("https://static-cdn.gamecdn.example")
                            && SdkProxyUtils.isSameHost(url, SdkProxyUtils.userCenterUrl)) {
                    // False lets the WebView load the URL itself, so the page stays inside this
                    // activity and keeps the bridge.
                    return false;
                }
                // Every other URL, including non-http schemes, goes to another app via
                // ACTION_VIEW, and a failure such as no matching app is printed and ignored.
                try {
                    // 否则生成Intent并启动
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    SdkPageView.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returned even when the launch failed, so the WebView never navigates to these
                // URLs itself.
                return true;// true，表示由程序处理该URL
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drops results for other request codes, and results that arrive when no callback is
        // pending.
        if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        Uri[] results = null;
        // A cancel, or a result with no data, leaves results null, which the WebView treats as no
        // file chosen; only the single URI from getDataString is passed on.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mFilePathCallback.onReceiveValue(results);
        // Cleared so the next onShowFileChooser does not answer a callback that was already
        // answered.
        mFilePathCallback = null;
    }

    /**
     * JavascriptInterface methods run on a WebView background thread rather than the UI thread,
     * which is why changeAccount posts UI work with runOnUiThread.
     */
    private class JsBridge {

        /**
         * 方便js调用
         *
         * @param url
         */
        @JavascriptInterface
        public void openOtherApplication(final String url) {
            try {
                // Like the fallback in shouldOverrideUrlLoading, but the page script picks the URL
                // directly, with any scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * sdk初始化角色游戏角色信息给JS
         */
        @JavascriptInterface
        public String androidGameInit() {
            LogUtil.i("JS调用 androidGameInit string");
            // Stays empty if any put throws, for example when the login info is missing, so a
            // partly built object is never returned.
            String userInfo = "";
            try {
                JSONObject jsonObject = new JSONObject();
                // roleId is included only once role info exists, so before a role is known the
                // JSON has no roleId key.
                if (SdkInternal.getInstance().doGetRoleInfo() != null) {
                    jsonObject.put("roleId", SdkInternal.getInstance().doGetRoleInfo().getRole_id());
                }
                jsonObject.put("game", SdkConf.getInstance().getGameCode());
                jsonObject.put("name", SdkProxyUtils.sdkLoginSucInfo.getD().getAccount());
                jsonObject.put("uid", SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
                jsonObject.put("phone", SdkProxyUtils.sdkLoginSucInfo.getD().getPhone());
                jsonObject.put("pfAccount", SdkProxyUtils.sdkLoginSucInfo.getD().getPfAccount());
                jsonObject.put("token", SdkProxyUtils.sdkLoginSucInfo.getD().getToken());
                jsonObject.put("real_name_status", SdkProxyUtils.sdkLoginSucInfo.getD().getAuthStat());
                jsonObject.put("kefu_qq", "123456789");
                jsonObject.put("graph_version", "v1_app_game");
                userInfo = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 不输出含token的用户信息
            LogUtil.i("UserInfo length: " + userInfo.length());
            return userInfo;
        }

        @JavascriptInterface
        public void updatePhone(String phone) {
            try {
                // Edits the stored raw login JSON, not the parsed object: it parses
                // sdkLoginSucInfoJson, sets phone inside "d", and passes the whole text to
                // updateLoginInfo, and a parse error or a missing "d" leaves the stored info
                // unchanged.
                JSONObject json = new JSONObject(SdkProxyUtils.sdkLoginSucInfoJson);
                JSONObject d = json.getJSONObject("d");
                d.put("phone", phone);
                SdkProxyUtils.updateLoginInfo(json.toString());
            } catch (Exception e) {

            }
        }

        /**
         * 退出当前页面
         */
        @JavascriptInterface
        public void doCloseWebView() {
            SdkPageView.this.finish();
        }

        /**
         * 切换账号
         */
        @JavascriptInterface
        public void changeAccount() {
            //拉取token
            SdkLoginUtils.getInstance().getInitRequestToken(SdkInternal.getInstance().mContext);
            // 注销成功回调接口
            if (SdkProxyChannel.getInstance().logoutListener != null) {
                // Order matters: a token request is sent, the logout listener is told, the
                // already-login flag is cleared, float removal is posted to the UI thread, and
                // then the page closes.
                SdkProxyChannel.getInstance().logoutListener.onSuccess("logout successfully");
            }
            SdkProxyUtils.updateAlreadyLogin(false);
            SdkPageView.this.mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Posted through mContext because this bridge method runs off the UI
                        // thread, and a failure is only printed so the page still closes.
                        SdkProxyChannel.getInstance().floatManager.removeFloatView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            SdkPageView.this.finish();
        }
    }

}
