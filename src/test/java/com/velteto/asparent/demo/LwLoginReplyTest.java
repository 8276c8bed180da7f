/*
 * With LW replies missing their data, a WeChat login must end in login(-1).
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LwLoginReplyTest extends IncompleteLwServerSupport {

    @Test
    public void loginCheckReplyWithoutTheUserFailsTheLogin() {
        useIncompleteLwServer();
        loginWithWeChat();
        // find suffices because loginWithWeChat already waited for login.
        assertEquals(-1, find("login")[1]);
    }
}
