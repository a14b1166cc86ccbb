/*
 * A value holding the rules for which keys are accepted: a set of exact keys, an optional list of
 * key prefixes, and a map of types. allows consults only the keys and prefixes, never the types
 * map, while equals, hashCode and toString cover all three.
 */
package com.evvelin.xcertplay.backup;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.LogFormat;
import unnamed.StringsKt;

public final class AllowRules {
    public final Set keys;
    public final List prefixes;
    public final Map types;

    /**
     * Only the key set is checked for null, via getClass; prefixes and types are stored as given.
     */
    public AllowRules(Set set, List list, Map map) {
        set.getClass();
        this.keys = set;
        this.prefixes = list;
        this.types = map;
    }

    /**
     * An exact key match is checked first, and then each prefix in list order. With a null or
     * empty prefix list, only exact keys pass, so with prefixes ["audio."] the key "audio.gain" is
     * allowed even if it is absent from keys.
     */
    public final boolean allows(String key) {
        if (this.keys.contains(key)) {
            return true;
        }
        List list = this.prefixes;
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (StringsKt.startsWith(key, (String) it.next(), false)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AllowRules)) {
            return false;
        }
        AllowRules allowRules = (AllowRules) other;
        return ContentEquality.areEqual(this.keys, allowRules.keys) && ContentEquality.areEqual(this.prefixes, allowRules.prefixes) && ContentEquality.areEqual(this.types, allowRules.types);
    }

    @Override
    public final int hashCode() {
        return this.types.hashCode() + LogFormat.hashWith(this.keys.hashCode() * 31, 31, this.prefixes);
    }

    @Override
    public final String toString() {
        return "Allow(keys=" + this.keys + ", prefixes=" + this.prefixes + ", types=" + this.types + ")";
    }

    /**
     * This overload uses an empty prefix list, so only exact keys are allowed.
     */
    public AllowRules(Set set, Map map) {
        this(set, EmptyIterable.INSTANCE, map);
    }
}
