/*
 * Drives HttpUtil and two SDK request builders into failure and collects every callback in a
 * thread-safe list. The failures come from a closed port, an error reply with a host-name backup
 * domain, an encrypted reply without data, and requests missing their inputs. awaitFailures then
 * requires the exact answer count, each a failure delivered on the main looper. A last test checks
 * that query values with reserved characters reach the stub unchanged.
 */
package com.cyvano.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cyvano.sdk.bean.DomainInfo;
import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.channel.proxy.SdkPlatformCreateOrder;
import com.cyvano.sdk.channel.proxy.SdkPlatformLogin;
import com.velteto.asparent.demo.GameTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Every SDK request answers its caller, on the main thread, also when it fails. */
@RunWith(RobolectricTestRunner.class)
public class RequestFailureTest extends GameTestSupport {
    /** Each answer: {"success" or "failure", message, whether it came on the main thread}. */
    private final List<Object[]> answers = new CopyOnWriteArrayList<>();

    /**
     * Each callback records its kind, its message and whether it ran on the main looper, so
     * assertions can run later from the test thread.
     */
    private ApiCallback caller() {
        return new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                answers.add(new Object[]{"success", msg, Looper.myLooper() == Looper.getMainLooper()});
            }

            @Override
            public void onFailure(String msg, int code) {
                answers.add(new Object[]{"failure", msg, Looper.myLooper() == Looper.getMainLooper()});
            }
        };
    }

    /**
     * Waits until exactly count answers are in, then checks every one; the message is used as the
     * assertion text so a wrong answer shows what it said.
     */
    private void awaitFailures(int count) {
        waitUntil(count + " answers", () -> answers.size() == count);
        for (Object[] answer : answers) {
            assertEquals(answer[1].toString(), "failure", answer[0]);
            assertTrue(answer[1].toString(), (Boolean) answer[2]);
        }
    }

    @Test
    public void failedRequestsReachTheCaller() throws Exception {
        agreeToPrivacy();
        // network errors
        String down;
        // Port 0 picks a free loopback port; closing the socket when the try block ends leaves a
        // URL on which nothing listens, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            down = "https://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/v1/AppGame/checkAccount";
        }
        // Three network failures follow: mPost and get with an ApiCallback, then get with a
        // BHttpCallback.
        new HttpUtil().mPost(down, new JSONObject(), caller());
        new HttpUtil().get(down, new JSONObject(), caller());
        ApiCallback caller = caller();
        // The BHttpCallback variant is adapted onto an ApiCallback so its failure is recorded in
        // the same list, using the exception's message.
        new HttpUtil().get(down, new BHttpCallback() {
            @Override
            public void onResponse(String content) {
                caller.onSuccess(content);
            }

            @Override
            public void onFailure(int code, IOException e) {
                caller.onFailure(e.getMessage(), code);
            }
        });
        // an error reply whose only backup domain is an IP address behind a host name
        DomainInfo.getInstance().setDomainJson(activity,
                new JSONObject("{\"api\":[{\"url\":\"https://backup.gamesdk.example\",\"host\":\"graph.gamesdk.example\"}]}"),
                new JSONObject("{\"api\":\"https://graph.gamesdk.example\"}"));
        new HttpUtil().mPost("https://graph.gamesdk.example/v1/AppGame/noSuchPath", new JSONObject(), caller());
        // an encrypted request whose reply carries no data field
        new HttpUtil().mPost("https://graph.gamesdk.example/v1/WordFilter/msgCheck", new JSONObject().put("content", "hi"), caller(), true, true);
        // Five answers: the three refused connections, the error reply and the encrypted reply
        // with no data field.
        awaitFailures(5);
    }

    @Test
    public void requestsThatCannotBeBuiltFailToTheCaller() {
        new SdkPlatformCreateOrder(new PayInfo(), caller()).create(); // before any login
        new SdkPlatformLogin(new JSONObject(), caller()).startCheck(); // WeChat's code and openId missing
        // Both builders must report a failure to their caller rather than stay silent.
        awaitFailures(2);
    }

    @Test
    public void queryValuesArriveWhole() throws Exception {
        // A space, '&', '=' and '#' would split or cut the query string if the value were not
        // encoded.
        String value = "a b&c=d#e";
        new HttpUtil().get("https://graph.gamesdk.example/v1/Echo/query", new JSONObject().put("note", value), caller());
        waitUntil("the reply", () -> answers.size() == 1);
        // The last entry the stub logged for this path belongs to the request just sent, since the
        // reply was awaited first.
        List<JSONObject> sent = stubLog("/v1/Echo/query");
        assertEquals(value, sent.get(sent.size() - 1).getJSONObject("body").getString("note"));
    }
}
