/*
 * The int colour is resolved against the AccentColor entries once, in the constructor, and later
 * values are derived lazily. The three Lazy fields use the same ThemeColorProvider type with mode
 * 0, 1 or 2. getDisplaySize and resolvedValue both read mode 0, and toString prefers the exact
 * entry's label.
 */
package com.evvelin.xcertplay;

import unnamed.Logger;
import unnamed.EnumList;
import unnamed.IteratorWrapper;
import unnamed.Lazy;

/**
 * An int value together with the AccentColor entry that matches it exactly (if any)
 * and the entry closest to it by ColorUtils.distance.
 */
public final class SizeChoice {

    public static final Lazy DEFAULT = new Lazy(new DeferredValue(0));

    public final int targetValue;

    public final Lazy sizeLazy;
    public final Lazy dimensionLazy;
    public final Lazy fallbackLazy;

    public final AccentColor exactMatch;
    public final AccentColor nearestMatch;

    public SizeChoice(int targetValue) {

        this.targetValue = targetValue;

        // exact match search by value
        EnumList states = AccentColor.entries;
        IteratorWrapper exactSearch = AndroidUtils.wrapWith(states, states);

        AccentColor exact = null;

        while (exactSearch.hasNext()) {
            AccentColor state = (AccentColor) exactSearch.next();
            // An exact match needs argb equal to targetValue in all 32 bits.
            if (state.argb == this.targetValue) {
                exact = state;
                break;
            }
        }

        exactMatch = exact;

        // nearest match fallback
        if (exactMatch == null) {

            EnumList all = AccentColor.entries;
            IteratorWrapper nearestSearch = AndroidUtils.wrapWith(all, all);

            // An empty entry list goes to Logger.noSuchElement, and if that call returns, the
            // throw null after it raises NullPointerException.
            if (!nearestSearch.hasNext()) {
                Logger.noSuchElement("Collection is empty.");
                throw null;
            }

            AccentColor nearest = (AccentColor) nearestSearch.next();

            // With a single entry, that entry wins without any distance being computed.
            if (nearestSearch.hasNext()) {

                double minDiff =
                        ColorUtils.distance(nearest.argb, targetValue);

                do {
                    AccentColor state = (AccentColor) nearestSearch.next();

                    double diff =
                            ColorUtils.distance(state.argb, targetValue);

                    // Only a strictly smaller distance replaces the current best, so ties keep the
                    // earlier entry: distances 5.0, 3.0, 3.0 pick the second entry.
                    if (Double.compare(minDiff, diff) > 0) {
                        nearest = state;
                        minDiff = diff;
                    }
                } while (nearestSearch.hasNext());
            }

            nearestMatch = nearest;

        } else {
            // An exact match is also the nearest, so nearestMatch is set whenever entries is not
            // empty.
            nearestMatch = exactMatch;
        }

        sizeLazy = new Lazy(
                new ThemeColorProvider(this, 0));

        dimensionLazy = new Lazy(
                new ThemeColorProvider(this, 1));

        fallbackLazy = new Lazy(
                new ThemeColorProvider(this, 2));
    }

    public final int getDisplaySize() {
        return ((Number) sizeLazy.getValue()).intValue();
    }

    @Override
    public final String toString() {
        if (exactMatch != null) {
            return exactMatch.label;
        }
        // Without an exact match, the raw value is shown through ColorUtils.format.
        return ColorUtils.format(targetValue);
    }

    /** The accent to use: the matched colour, or the value made readable on a light surface. */
    public final int resolvedValue() {
        return getDisplaySize();
    }
}
