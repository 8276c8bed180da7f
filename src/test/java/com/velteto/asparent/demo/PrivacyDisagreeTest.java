/*
 * Checks that pressing disagree on the first-start privacy dialog ends the game. A SecurityManager
 * is installed around the click so that System.exit throws instead of ending the JVM, and it
 * records the exit status. The test then checks status 0, a finishing activity, a closed dialog
 * and no init button.
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvano.sdk.lianyun.privacy.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDisagreeTest extends GameTestSupport {

    @Test
    public void disagreeingEndsTheProcess() {
        PrivacyDialog privacy = awaitDialog(PrivacyDialog.class);
        // An array so the anonymous manager can write into it; -1 stays if exit is never called.
        int[] exitStatus = {-1};
        // Only around this click: System.exit is turned into an exception (AppUtil.exitGameProcess
        // swallows it), so the test JVM lives on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Records the status before throwing, so the assert below can read it even though
                // the exit was stopped.
                exitStatus[0] = status;
                throw new SecurityException("System.exit(" + status + ") blocked by the test");
            }

            // Both permission checks are empty, so everything other than exit is allowed while
            // this manager is installed.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            click(privacy, "bt_pp_disagree");
        } finally {
            // Removed in finally so later tests run without the manager even if the click throws.
            System.setSecurityManager(null);
        }

        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
        assertFalse(privacy.isShowing());
        assertNull(find("init"));
    }
}
