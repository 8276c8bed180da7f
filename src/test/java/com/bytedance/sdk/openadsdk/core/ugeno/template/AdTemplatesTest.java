package com.bytedance.sdk.openadsdk.core.ugeno.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/**
 * Each of the 16 ids must give a layout that is a JSON object and equal to no other id's layout.
 */
public class AdTemplatesTest {

    /** The host's part, as the ad renderer does it: parse the template text and take the layout it renders. */
    private static JsonElement mainTemplate(String template) {
        // Only "main_template" is compared, so two ids whose texts differ only outside it count as
        // duplicates.
        return JsonParser.parseString(template).getAsJsonObject().get("main_template");
    }

    @Test
    public void eachTemplateIdGivesItsOwnMainTemplate() {
        // 0-12 are the stored layouts; 13 (no case of its own), 15 and 16 go to buildTemplate.
        int[] ids = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16};
        // JsonElement equality goes by content, so equal layouts built as separate objects still
        // collapse into one entry.
        Set<JsonElement> seen = new HashSet<>();
        for (int id : ids) {
            JsonElement main = mainTemplate(new AdTemplates().getTemplate(null, 0, id));
            assertTrue("template " + id, main.isJsonObject());
            seen.add(main);
        }
        // Any two ids sharing a layout leave fewer than 16 entries.
        assertEquals(ids.length, seen.size());
    }
}
