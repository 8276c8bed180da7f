/*
 * Receives LoginCheck's outcome: a login result or the failure text.
 */
package com.talrolia.framework.inner;

import com.talrolia.framework.bean.LWSdkLoginResult;

public interface LoginCheckCallback {
    void onLoginSuccess(LWSdkLoginResult result);
    void onLoginFailed(String msg);

}
