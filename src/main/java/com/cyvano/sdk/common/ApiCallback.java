/*
 * Callback for API calls that reports a result message, with a code on failure.
 */
package com.cyvano.sdk.common;

public interface ApiCallback {
    void onSuccess(String resultMsg);
    void onFailure(String resultMsg, int resultCode);
}
