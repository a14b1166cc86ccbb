/*
 * Gates feature visibility on the CAN reader and stored settings, and appends a non-breaking Ultra
 * after each standalone match of carPlayPattern.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import unnamed.RegexPattern;
import unnamed.IteratorWrapper;
import unnamed.SequencesKt;
import unnamed.MatchGroups;
import unnamed.MatchResultHolder;

public abstract class CarPlayTextUtils {
    /**
     * Matches the word only when no letter touches it on either side and it is not already
     * followed by Ultra, either directly or after one space or no-break space, so compound words
     * and existing suffixes are left alone.
     */
    public static final RegexPattern carPlayPattern = new RegexPattern("(?<![A-Za-z])CarPlay(?![A-Za-z]|[\\s\\u00A0]?Ultra)");

    public static boolean isCarPlayEnabled(Context context) {
        return FiskerCanReader.INSTANCE.isAvailable() && CarPlaySettings.isCarPlayUltraEnabled(context) && SettingsHelper.isCarPlayFeatureOn(context);
    }

    public static boolean hasAnyCarPlayFeature(Context context) {
        // Beyond the two required checks, any one flag suffices; the vehicle-data-test preference
        // defaults to true when unset, so on its own it makes the result true unless it is stored
        // as false.
        return FiskerCanReader.INSTANCE.isAvailable() && CarPlaySettings.isCarPlayUltraEnabled(context) && (SettingsHelper.isCarPlayFeatureOn(context) || SettingsHelper.isUltraFeatureOn(context) || CarPlaySettings.isUltraClimateControlsEnabled(context) || CarPlaySettings.isUltraCarControlsEnabled(context) || context.getSharedPreferences("fisker_settings", 0).getBoolean("fisker_vehicle_data_test", true) || CarPlaySettings.isFiskerCarStatusEnabled(context));
    }

    public static CharSequence addUltraSuffix(CharSequence text) {
        text.getClass();
        List collect = SequencesKt.toList(RegexPattern.findAll(carPlayPattern, text));
        if (collect.isEmpty()) {
            return text;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Insert from the last match backwards so earlier offsets stay valid.
        Iterator it = new MatchGroups(collect).iterator();
        while (true) {
            ListIterator listIterator = ((IteratorWrapper) it).delegate;
            if (!listIterator.hasPrevious()) {
                break;
            }
            // range().last is the inclusive end index, so the suffix goes right after the match; a
            // match at 5..11 inserts at 12.
            spannableStringBuilder.insert(((MatchResultHolder) listIterator.previous()).range().last + 1, "\u00a0Ultra");
        }
        // Returns a String for String input and otherwise the builder, which keeps the spans of
        // styled input.
        if (text instanceof String) {
            String spannableStringBuilder2 = spannableStringBuilder.toString();
            spannableStringBuilder2.getClass();
            return spannableStringBuilder2;
        }
        return spannableStringBuilder;
    }
}
