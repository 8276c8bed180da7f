package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvadex.zhmj.offic7.wxapi.WXEntryActivity;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.lianyun.login.LoginRegisterDialog;
import com.cyvano.sdk.lianyun.login.LoginWeiXinDialog;
import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;
import com.cyvano.sdk.lianyun.tourist.TouristAccountDialog;
import com.talrolia.framework.LWSdkCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the game does, records every LWSdkCallback call the game receives, and
 * runs the main looper while the stand-in server's replies arrive on other threads.
 */
public abstract class GameTestSupport {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** Each call the game received: {method name, code, message}. */
    protected final List<Object[]> calls = new CopyOnWriteArrayList<>();

    @Before
    public void startGame() {
        // The SDK's log goes to stdout so it shows in the test output.
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(MainActivity.class);
        // The activity is built but onCreate has not run, so the callback can be swapped before
        // the game hands it to the SDK.
        activity = controller.get();
        LWSdkCallback game = activity.lwSdkCallback;
        // The proxy records each call and then forwards it to the game's own callback, so the demo
        // still behaves as usual.
        activity.lwSdkCallback = (LWSdkCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LWSdkCallback.class}, (proxy, method, args) -> {
                    // Only two-argument calls are recorded as {name, code, message}. Calls without
                    // arguments pass with args null.
                    if (args != null && args.length == 2) {
                        calls.add(new Object[]{method.getName(), args[0], args[1]});
                    }
                    return method.invoke(game, args);
                });
        controller.setup();
        idle();
    }

    /** Runs what is due on the main looper and lets 100 ms pass on its clock. */
    protected void idle() {
        // Tasks due within the 100 ms run, e.g. a 2 s timer needs 20 calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 20 s of wall clock. Each round runs the looper, then sleeps 20 ms for
        // other threads' replies.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // The condition is checked first, so a true condition never times out.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the game's callback `name` and gives back {name, code, message}. */
    protected Object[] awaitCallback(String name) {
        waitUntil("callback " + name, () -> find(name) != null);
        return find(name);
    }

    /**
     * The first match wins. Later calls of the same name are found only by filtering calls.
     */
    protected Object[] find(String name) {
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                return call;
            }
        }
        return null;
    }

    protected <T extends Dialog> T awaitDialog(Class<T> type) {
        // The latest dialog must be of that type and showing, so an older dialog of that type
        // behind a newer one does not count.
        waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    protected int id(String name) {
        // This is 0 for an unknown name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Clicks the demo's button with that id, as a player does. */
    protected void clickButton(String name) {
        // The idle runs what the click posted.
        activity.findViewById(id(name)).performClick();
        idle();
    }

    protected <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(id(name));
    }

    protected void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    protected void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        idle();
    }

    /** Asks the stand-in server's test endpoint, e.g. "sms?phone=…". */
    protected static String stub(String query) {
        // Failures are rethrown unchecked so stub can be called from lambdas.
        try (InputStream in = new URL("https://graph.gamesdk.example/stub/" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does WeChat's part: starts WXEntryActivity with the intent WeChat sends, the message's bundle
     * (the OpenSDK's toBundle) plus WeChat's token and the OpenSDK's checksum of the content.
     */
    protected void fromWeChat(Bundle message) {
        String content = "weixin://sendresp";
        // The checksum is computed from the same content, version and package put in the intent,
        // so these three must change together.
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(message)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, sdkVersion)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        idle();
    }

    /** Agrees and waits for init(1) and for the init answer (init(1) may come first, from the 3 s timer). */
    protected void agreeToPrivacy() {
        click(awaitDialog(PrivacyDialog.class), "bt_pp_agree");
        assertEquals(1, awaitCallback("init")[1]);
        waitUntil("the init token", () -> !SdkProxyUtils.request_token.isEmpty());
    }

    /** The login button opens the WeChat dialog (the init answer turns WeChat on); "other login" leads to register. */
    protected LoginRegisterDialog openRegisterDialog() {
        clickButton("login");
        click(awaitDialog(LoginWeiXinDialog.class), "bt_wx_other_login");
        LoginRegisterDialog register = awaitDialog(LoginRegisterDialog.class);
        click(register, "cb_privacy");
        return register;
    }

    /** On a fresh start: agrees to privacy, logs in through WeChat and waits for login(…). */
    protected void loginWithWeChat() {
        agreeToPrivacy();
        clickButton("login");
        LoginWeiXinDialog dialog = awaitDialog(LoginWeiXinDialog.class);
        ((CheckBox) view(dialog, "cb_privacy")).setChecked(true);
        click(dialog, "bt_wx_login");
        SendAuth.Resp resp = new SendAuth.Resp();
        // nanoTime makes each code new.
        resp.code = "code_" + System.nanoTime();
        Bundle bundle = new Bundle();
        // toBundle writes the response into the extras the intent carries.
        resp.toBundle(bundle);
        fromWeChat(bundle);
        awaitCallback("login");
    }

    /**
     * Agrees to privacy and logs in as a new tourist: the demo's login button, the WeChat dialog's
     * other-login link, the tourist button, then the account card's close button.
     */
    protected void loginAsTourist() {
        agreeToPrivacy();
        click(openRegisterDialog(), "bt_lr_t_login");
        click(awaitDialog(TouristAccountDialog.class), "bt_tourist_close");
        assertEquals(1, awaitCallback("login")[1]);
    }

    /** The stand-in server's log entries ({host, path, event, body}) for that path. */
    protected static List<JSONObject> stubLog(String path) {
        try {
            JSONArray log = new JSONArray(stub("log"));
            List<JSONObject> entries = new ArrayList<>();
            for (int i = 0; i < log.length(); i++) {
                // An entry without "path" throws, which fails the caller.
                if (log.getJSONObject(i).getString("path").equals(path)) {
                    entries.add(log.getJSONObject(i));
                }
            }
            return entries;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
