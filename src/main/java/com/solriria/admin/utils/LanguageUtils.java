package com.solriria.admin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language (Chinese or English), chosen in the settings and kept in the shared preferences.
 */
public class LanguageUtils {

    private static final String LANGUAGE = "language";

    /**
     * The chosen language, or the device's when none was chosen.
     */
    public static Locale getCurrentLocale(Context context) {
        String tag = context.getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE).getString(LANGUAGE, null);
        // The value is stored with toLanguageTag and read back with forLanguageTag, for example
        // "zh-CN".
        return tag == null ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }

    /**
     * Stores the choice, switches the app's resources to it and starts restartActivity as a new task, so every
     * screen is built again in the new language.
     */
    public static void applyLanguage(Activity activity, Locale locale, Class<?> restartActivity) {
        // apply updates the in-memory preferences at once, so the restarted screens read the new
        // choice even before it reaches disk.
        activity.getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE).edit().putString(LANGUAGE, locale.toLanguageTag()).apply();
        // The default locale is changed too, so Locale.getDefault() checks such as DateUtil's
        // follow the choice.
        Locale.setDefault(locale);
        Resources resources = activity.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // NEW_TASK with CLEAR_TASK drops every open screen, so no screen keeps the old language.
        activity.startActivity(new Intent(activity, restartActivity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
