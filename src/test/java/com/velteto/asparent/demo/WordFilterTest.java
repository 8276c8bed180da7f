/*
 * Checks the word-filter button after a tourist login: the checkChat callback must succeed with
 * code 1, and its d.content must come back as "***".
 */
package com.velteto.asparent.demo;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo's word-filter button after a tourist login. */
@RunWith(RobolectricTestRunner.class)
public class WordFilterTest extends GameTestSupport {

    @Test
    public void checkedTextComesBackToTheGame() throws Exception {
        loginAsTourist();
        clickButton("checkword");
        Object[] chat = awaitCallback("checkChat");
        assertEquals(1, chat[1]);
        // Index 2 is the JSON text given to the game, parsed to read the filtered content.
        assertEquals("***", new JSONObject((String) chat[2]).getJSONObject("d").getString("content"));
    }
}
