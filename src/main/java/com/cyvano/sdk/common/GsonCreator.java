/*
 * Builds a Gson that keeps null fields and does not HTML-escape strings.
 */
package com.cyvano.sdk.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonCreator {
    public static Gson create() {
        return new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    }
}
