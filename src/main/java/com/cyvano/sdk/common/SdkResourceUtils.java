/*
 * Each public method resolves a resource name of one type to an id through getIdentifier; the id
 * getters return it as is, while getString and getDimensionPixelSize also load the value.
 */
package com.cyvano.sdk.common;

import android.content.Context;

/**
 * Looks resources up by name in the app package, so the SDK code needs no generated R class. An
 * unknown name gives id 0.
 */
public class SdkResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0 here, and Resources.getString then throws
        // Resources.NotFoundException rather than returning null.
        return context.getResources().getString(getIdentifier(context, name, "string"));
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDimensionPixelSize(Context context, String name) {
        // Fails the same way as getString for a missing dimen; a found one is converted to whole
        // pixels for the current display density.
        return context.getResources().getDimensionPixelSize(getIdentifier(context, name, "dimen"));
    }
}
