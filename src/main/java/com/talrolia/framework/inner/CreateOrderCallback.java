/*
 * Receives the outcome of an asynchronous prepay request from CreateOrder.
 */
package com.talrolia.framework.inner;

import com.talrolia.framework.bean.LWSdkOrderInfo;

public interface CreateOrderCallback {
    void onCreateOrderSuccess(LWSdkOrderInfo orderInfo);
    void onCreateOrderFailed(String msg);

}
