/*
 * Static helpers that wrap small Android and string calls: trimming and case changes with a given
 * locale, building a linear layout or a daemon thread, reading and writing one boolean in named
 * shared preferences, and looking up string resources, optionally showing them as a toast. The
 * methods after the base helpers only forward to them under other names, so changing a base helper
 * changes every alias with it.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvelin.xcertplay.fisker.Toaster;

import java.util.Locale;

import unnamed.StringsKt;
import unnamed.EnumValues;
import unnamed.IteratorWrapper;

public abstract class AndroidUtils {
    public static final void doNothing() {
    }

    /**
     * Returns receiver trimmed through StringsKt.trim, converted back to a String.
     */
    public static final String trimString(String str, String receiver) {
        return StringsKt.trim(receiver).toString();
    }

    /**
     * Upper-cases str with targetLocale, so the result follows that locale's case rules rather
     * than the device default.
     */
    public static final String toUpperCaseIn(Locale locale, String str, Locale targetLocale) {
        return str.toUpperCase(targetLocale);

    }

    public static final String toLowerCaseIn(Locale locale, String str, Locale targetLocale) {
        String result = str.toLowerCase(targetLocale);
        return result;
    }

    /**
     * Builds an IteratorWrapper from the constant 0 and function0; both iterator aliases below end
     * here.
     */
    public static final IteratorWrapper wrapWith(EnumValues receiver, EnumValues function0) {
        return new IteratorWrapper(0, function0);
    }

    /**
     * Creates an empty layout in the given activity with only the orientation set; the caller adds
     * children and attaches it.
     */
    public static final LinearLayout createLinearLayout(int orientation, CarPlayHostActivity context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /**
     * Adds view to the layout first, then resolves resId through context; the returned text is not
     * set on the view here.
     */
    public static final String addViewAndGetString(LinearLayout linearLayout, TextView view, SettingsActivity context, int resId) {
        linearLayout.addView(view);
        String result = context.getString(resId);
        return result;
    }

    /**
     * Returns an unstarted thread, so the caller must call start. Daemon status is set here
     * because Java rejects setDaemon once a thread is running, and a daemon thread does not keep
     * the JVM alive.
     */
    public static final Thread createDaemonThread(Runnable runnable, String str, boolean z) {
        Thread thread = new Thread(runnable, str);
        thread.setDaemon(z);
        return thread;
    }

    /**
     * Reads key str2 from preference file str opened in mode i, returning z when the key is
     * absent.
     */
    public static final boolean loadBoolean(Context context, String str, int i, String str2, boolean z) {
        SharedPreferences prefs = context.getSharedPreferences(str, i);
        boolean result = prefs.getBoolean(str2, z);
        return result;
    }

    /**
     * Writes one boolean with apply, which updates the in-memory preferences at once and persists
     * to disk in the background, so a failed write is not reported to the caller.
     */
    public static final void saveBoolean(
            SettingsActivity context,
            String prefsName,
            int mode,
            String key,
            boolean value
    ) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static final String requireString(int resId, SettingsActivity context, String name) {
        String result = context.getString(resId);
        return result;
    }

    /**
     * Looks the text up through context but shows the toast through toastContext; isLong is passed
     * straight to Toaster.show.
     */
    public static final void showMessage(SettingsActivity context, int resId, SettingsActivity toastContext, boolean isLong) {
        String result = context.getString(resId);
        Toaster.show(toastContext, result, isLong);
    }

    // Other names the callers use for the helpers above.
    public static final IteratorWrapper entriesIterator(EnumValues receiver, EnumValues entries) {
        return wrapWith(receiver, entries);
    }

    public static final IteratorWrapper iterator(EnumValues receiver, EnumValues entries) {
        return wrapWith(receiver, entries);
    }

    public static final String addAndGetString(LinearLayout linearLayout, TextView view, SettingsActivity context, int resId) {
        return addViewAndGetString(linearLayout, view, context, resId);
    }

    public static final String addTextAndGetString(LinearLayout linearLayout, TextView view, SettingsActivity context, int resId) {
        return addViewAndGetString(linearLayout, view, context, resId);
    }

    public static final String formatDescription(int resId, SettingsActivity context, String name) {
        return requireString(resId, context, name);
    }

    public static final String formatString(int resId, SettingsActivity context, String name) {
        return requireString(resId, context, name);
    }

    public static final String getDescription(int resId, SettingsActivity context, String name) {
        return requireString(resId, context, name);
    }

    public static final String getLabel(int resId, SettingsActivity context, String name) {
        return requireString(resId, context, name);
    }

    public static final void putBoolean(SettingsActivity context, String prefsName, int mode, String key, boolean value) {
        saveBoolean(context, prefsName, mode, key, value);
    }

    public static final void putBooleanPref(SettingsActivity context, String prefsName, int mode, String key, boolean value) {
        saveBoolean(context, prefsName, mode, key, value);
    }

    public static final void putBooleanPreference(SettingsActivity context, String prefsName, int mode, String key, boolean value) {
        saveBoolean(context, prefsName, mode, key, value);
    }

    public static final void showToast(SettingsActivity context, int resId, SettingsActivity toastContext, boolean isLong) {
        showMessage(context, resId, toastContext, isLong);
    }
}
