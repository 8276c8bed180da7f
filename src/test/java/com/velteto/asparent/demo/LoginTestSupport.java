package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrolia.framework.bean.LWSdkLoginResult;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** Steps shared by the login tests: privacy agree, the way to the register dialog, toasts, test data. */
public abstract class LoginTestSupport extends GameTestSupport {

    /** A fresh valid mobile number, so tests never meet data left on the shared server. */
    protected static String newPhone() {
        // The number is 138 plus 8 zero-padded digits, 11 in all, e.g. 13800001234.
        return "138" + String.format("%08d", new Random().nextInt(100000000));
    }

    protected String string(String name) {
        // getIdentifier gives 0 for an unknown name.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    protected void awaitToast(String text) {
        // showedToast matches any toast shown so far, not only the latest.
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected LWSdkLoginResult awaitLogin() {
        Object[] login = awaitCallback("login");
        assertEquals(1, login[1]);
        // The message of a login call is the LWSdkLoginResult.
        return (LWSdkLoginResult) login[2];
    }

    /** Registers a phone account on the stand-in server (an SMS code, then phoneReg), as test data. */
    protected static void seedAccount(String phone, String password) {
        // The code must be requested first, so the stub has one to give for this phone.
        post("/v1/AppGame/sendVerificationCode", "{\"phone\":\"" + phone + "\"}");
        // The JSON is built by concatenation, so phone and password must hold no quotes.
        String reply = post("/v3/AppGame/phoneReg", "{\"phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"verification_code\":\"" + stub("sms?phone=" + phone) + "\"}");
        assertTrue(reply, reply.contains("\"code\":1"));
    }

    private static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://graph.gamesdk.example" + path).openConnection();
            // setDoOutput makes this a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // An error status throws here and fails as a RuntimeException.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
