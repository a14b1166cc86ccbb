/*
 * Decides once, when the class is first loaded, whether the build's product, device, model,
 * manufacturer and brand strings identify one of the recognized car units. Each string is
 * lowercased with Locale.ROOT and tested against two exact identifiers and two substrings. Any
 * throwable while collecting the strings leaves the result false.
 */
package com.evvelin.xcertplay.network;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.StringsKt;

/** Holds whether this device is recognized as a Geely car. */
public abstract class GeelyDeviceCheck {
    public static final boolean isGeelyDevice;

    static {
        Object result;
        try {
            Iterable iterable = Collections2.listOf(new String[]{Build.PRODUCT, Build.DEVICE, Build.MODEL,
                    Build.MANUFACTURER, Build.BRAND});
            ArrayList arrayList = new ArrayList<>(Collections2.collectionSizeOrDefault(iterable));
            result = arrayList;
            for (String value : (Iterable<String>) iterable) {
                arrayList.add(value.toLowerCase(Locale.ROOT));
            }
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        // A failed collection becomes an empty list, so the loop below finds no match and the flag
        // stays false.
        List identifiers = (List) (result instanceof FailureResult ? EmptyIterable.INSTANCE : result);
        boolean matched = false;
        if (!identifiers.isEmpty()) {
            for (String str6 : (List<String>) identifiers) {
                // The strings were lowercased above, so these case-sensitive tests match the
                // identifiers whatever their original casing.
                if (ContentEquality.areEqual(str6, "geely_fx11") || ContentEquality.areEqual(str6, "cs11_a4") || StringsKt.contains(str6, "geely", false) || StringsKt.contains(str6, "lynk", false)) {
                    matched = true;
                    break;
                }
            }
        }
        isGeelyDevice = matched;
    }
}
