/*
 * Shows toasts; the warning, error and success variants look the same as info, since their
 * resource-id overloads go through info and their text overloads go through one private show
 * method.
 */
package com.work.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框: info / warning / error / success
 */
public class ToastUtil {

    public static void info(Context context, int resId) {
        info(context, resId, Toast.LENGTH_SHORT);
    }

    public static void info(Context context, int resId, int duration) {
        // Only this overload lets the caller choose the duration; every other path uses
        // LENGTH_SHORT.
        Toast.makeText(context, resId, duration).show();
    }

    public static void info(Context context, CharSequence text) {
        show(context, text);
    }

    public static void warning(Context context, int resId) {
        info(context, resId);
    }

    public static void warning(Context context, CharSequence text) {
        show(context, text);
    }

    public static void error(Context context, int resId) {
        info(context, resId);
    }

    public static void error(Context context, CharSequence text) {
        show(context, text);
    }

    public static void success(Context context, int resId) {
        info(context, resId);
    }

    public static void success(Context context, CharSequence text) {
        show(context, text);
    }

    private static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
