/*
 * Looks up resource ids by name and type in the context's own package at run time, rather than
 * through compiled R constants.
 */
package com.fentenix.fastpay.util;

import android.content.Context;

/**
 * 按名称查找资源
 */
public class ResourceUtil {
    protected static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no such resource exists, and getString then throws
        // Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getArrayId(Context context, String name) {
        return get(context, name, "array");
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }
}
