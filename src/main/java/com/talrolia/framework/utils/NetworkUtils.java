/*
 * Sends a JSON POST on a fresh background thread per call and delivers exactly one result to a
 * listener on the main thread. The worker collects either a body or an error message, then posts
 * one callback; readBody drains the response stream into a UTF-8 string.
 */
package com.talrolia.framework.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkUtils {

    public interface HttpCallbackListener {
        void onFinish(String response);

        void onError(String e);
    }

    /**
     * POSTs json (Content-Type application/json, UTF-8) on a new thread. A 2xx answer gives
     * onFinish(body); another status or an exception gives onError(message). Both run on the main
     * thread.
     */
    public static void httpPostJsonRequestAsync(final String url, final String json, final HttpCallbackListener listener) {
        new Thread(() -> {
            String response = null;
            // Every path assigns error, and a null error is what marks success for the callback
            // below.
            String error;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Closing the stream here finishes the request body before getResponseCode waits
                // for the answer.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    response = readBody(connection.getInputStream());
                    error = null;
                } else {
                    // The body of a failed response is not read; only the status code and message
                    // reach onError.
                    error = "response code:" + code + " " + connection.getResponseMessage();
                }
            } catch (Exception e) {
                // A null exception message becomes the text "null", so error is never null here
                // and a failure can never be reported as success.
                error = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Copies into final locals because the lambda cannot capture the reassigned response
            // and error.
            final String body = response;
            final String message = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (message == null) {
                    listener.onFinish(body);
                } else {
                    listener.onError(message);
                }
            });
        }).start();
    }

    private static String readBody(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
