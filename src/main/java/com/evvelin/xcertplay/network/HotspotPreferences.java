/*
 * Stores pairs of MAC addresses per identity string in one SharedPreferences file, under keys of
 * the form "phone_hotspot.<hash>_<MAC>", where the hash comes from hashKey. savePassphrase writes
 * one pair. loadSsids reads back the stored value MACs for an identity, preferring those whose key
 * MAC matches the one given.
 */
package com.evvelin.xcertplay.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.AndroidUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.RegexPattern;
import unnamed.EmptyMapping;
import unnamed.StringsKt;
import unnamed.Pair3;

/** Reads and saves remembered phone-hotspot MAC address pairs under a hashed identity key. */
public abstract class HotspotPreferences {

    /**
     * Six two-digit hex groups joined by colons, case-insensitive through (?i); both methods
     * ignore or reject values that fail it.
     */
    public static final RegexPattern MAC_PATTERN = new RegexPattern("(?i)([0-9a-f]{2}:){5}[0-9a-f]{2}");

    /**
     * Returns the distinct lowercased MAC values stored under str2's hash. Example: with entries
     * "..._AA:BB:CC:DD:EE:01" → x and "..._AA:BB:CC:DD:EE:02" → y, a str of "aa:bb:cc:dd:ee:01"
     * gives {x}, and a str matching neither key gives {x, y}.
     */
    public static Set loadSsids(Context context, String str, String str2) throws NoSuchAlgorithmException {
        String str3 = str2;
        Map<String, ?> all = context.getApplicationContext().getSharedPreferences("diplay", 0).getAll();
        String hashKey = hashKey(str3);
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            Pair3 pair = null;
            // Skips entries of other identities, non-string values and values that are not
            // MAC-shaped.
            if (StringsKt.startsWith(key, "phone_hotspot." + hashKey + "_", false) && (value instanceof String) && MAC_PATTERN.matches((String) value)) {
                // The part after the last underscore is the MAC that savePassphrase put in the
                // key.
                String key2 = StringsKt.substringAfterLast(key, '_');
                String value2 = (String) value;
                Locale locale = Locale.ROOT;
                pair = new Pair3(key2, AndroidUtils.toLowerCaseIn(locale, value2, locale));
            }
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            if (StringsKt.equalsIgnoreCase((String) ((Pair3) obj).first, str)) {
                arrayList2.add(obj);
            }
        }
        // Fall back to every stored entry when none matches the given key.
        Iterable iterable = arrayList2.isEmpty() ? arrayList : arrayList2;
        ArrayList arrayList3 = new ArrayList(Collections2.collectionSizeOrDefault(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList3.add((String) ((Pair3) it.next()).second);
        }
        return Collections2.toSet(arrayList3);
    }

    /**
     * Stores str3, lowercased, under the key built from str2's hash and str in uppercase. Nothing
     * is written and false is returned when either MAC is malformed, str2 is empty, or the same
     * value is already stored. Otherwise it returns true after apply, which commits in the
     * background.
     */
    public static boolean savePassphrase(Context context, String str, String str2, String str3) throws NoSuchAlgorithmException {
        String str4 = str2;
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("diplay", 0);
        Map<String, ?> all = sharedPreferences.getAll();
        RegexPattern pattern = MAC_PATTERN;
        Map values = EmptyMapping.INSTANCE;
        if (pattern.matches(str) && pattern.matches(str3) && str4.length() != 0) {
            String key = "phone_hotspot." + hashKey(str4) + "_" + AndroidUtils.toUpperCaseIn(Locale.ROOT, str, Locale.ROOT);
            String value = str3.toLowerCase(Locale.ROOT);
            if (!ContentEquality.areEqual(all.get(key), value)) {
                values = Collections.singletonMap(key, value);
            }
        }
        if (values.isEmpty()) {
            return false;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            edit.putString((String) entry.getKey(), (String) entry.getValue());
        }
        edit.apply();
        return true;
    }

    /** Formats the first four bytes of the value's SHA-256 digest. */
    public static String hashKey(String str) throws NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException if SHA-256 is unavailable. The same string always gives
        // the same key, which is what links saves to loads.
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        byte[] digest = instance.digest(bytes);
        return Collections2.joinToString(Collections2.take(4, digest), "", null, null, new ConversionFunction(4), 30);
    }
}
