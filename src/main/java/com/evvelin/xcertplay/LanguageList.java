package com.evvelin.xcertplay;

import android.app.LocaleManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.List;
import java.util.Locale;

import unnamed.Collections2;

/**
 * The languages the app can be shown in, as BCP 47 tags, and the app's chosen one. The choice
 * is kept in prefs "diplay" under "app_language"; without one the system language is used when
 * it is listed, English otherwise.
 */
public final class LanguageList {
    public static final List<String> codes = Collections2.listOf(new String[]{"en", "de", "es", "fr", "it", "nl", "pt", "zh-CN"});

    public static String currentCode(Context context) {
        String stored = context.getSharedPreferences("diplay", 0).getString("app_language", null);
        if (stored != null && codes.contains(stored)) {
            return stored;
        }
        String system = Locale.getDefault().getLanguage();
        for (String code : codes) {
            if (Locale.forLanguageTag(code).getLanguage().equals(system)) {
                return code;
            }
        }
        return "en";
    }

    /** The language's own name, for example "Deutsch" for "de". */
    public static String label(Context context, String code) {
        Locale locale = Locale.forLanguageTag(code);
        String name = locale.getDisplayName(locale);
        return name.isEmpty() ? code : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /**
     * Stores the choice and applies it: through the system's per-app language from API 33, by
     * updating the app's resources before that (screens built afterwards use it).
     */
    public static void applyLanguage(Context context, String code) {
        context.getSharedPreferences("diplay", 0).edit().putString("app_language", code).apply();
        if (Build.VERSION.SDK_INT >= 33) {
            context.getSystemService(LocaleManager.class).setApplicationLocales(LocaleList.forLanguageTags(code));
            return;
        }
        Locale locale = Locale.forLanguageTag(code);
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    // Other names the language picker uses for the members above.
    public static final List<String> languageNames = codes;

    public static String currentLanguage(Context context) {
        return currentCode(context);
    }
}
