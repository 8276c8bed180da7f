/*
 * Shared result codes and messages: success is 1, failure is -1.
 */
package com.talrolia.framework;

public class LWSdkCode {
    public static final int SUCCESS_CODE = 1;
    public static final String SUCCESS_MSG = "成功";
    public static final int FAIL_CODE = -1;
    public static final String FAIL_MSG = "失败";

}
