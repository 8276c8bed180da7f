/*
 * Low-level HTTP callback that receives raw response content or a code and exception.
 */
package com.cyvano.sdk.common;

import java.io.IOException;

public interface BHttpCallback {
    void onResponse(String content);
    void onFailure(int errCode, IOException e);
}
