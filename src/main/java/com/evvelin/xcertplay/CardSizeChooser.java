package com.evvelin.xcertplay;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.Logger;
import unnamed.Collections2;
import unnamed.Pair3;

/**
 * Picks, among the card, pane and dialog colors for levels 50 and 40, the one
 * closest to white on the dark palette or to black on the light one.
 */
public abstract class CardSizeChooser {

    public static final IdentityHashMap identityRegistry = new IdentityHashMap();

    /**
     * Returns the sampled color at the smallest geometric distance from the target pixel, and on a
     * tie keeps the earliest sample.
     */
    public static int nearestSizeFor(boolean dark) {
        GlassPalette palette = dark ? GlassPalette.DARK : GlassPalette.LIGHT;
        // white is the target on the dark palette, black on the light one
        final int accentPixel = dark ? -1 : -16777216;
        final int baseColor = palette.night ? -14023384 : -11560229;
        List samples = Collections2.newListBuilder();
        // Two levels with three tokens each give six samples, in the order card, pane, dialog for
        // 50 and then for 40.
        for (Number number : (List<Number>) Collections2.listOf(new Integer[]{50, 40})) {
            int size = number.intValue();
            AlbumArtStyle tokens = LiquidGlass.buildTokens(size);
            samples.add(new Pair3("card " + size, palette.withAlpha(tokens.card, baseColor)));
            samples.add(new Pair3("pane " + size, palette.withAlpha(tokens.pane, baseColor)));
            samples.add(new Pair3("dialog " + size, palette.withAlpha(tokens.dialog, baseColor)));
        }
        Iterator iterator = Collections2.build(samples).listIterator(0);
        // The list always holds six samples, so this branch is not taken with the levels above.
        if (!iterator.hasNext()) {
            Logger.noSuchElement("Collection is empty.");
            return 0;
        }
        Object best = iterator.next();
        if (iterator.hasNext()) {
            double bestDistance = ColorUtils.colorDistance(
                    accentPixel, ((Number) ((Pair3) best).second).intValue());
            do {
                Object candidate = iterator.next();
                double distance = ColorUtils.colorDistance(
                        accentPixel, ((Number) ((Pair3) candidate).second).intValue());
                // The strict greater-than keeps the earlier sample on equal distances, so sample
                // order decides ties.
                if (Double.compare(bestDistance, distance) > 0) {
                    best = candidate;
                    bestDistance = distance;
                }
            } while (iterator.hasNext());
        }
        return ((Number) ((Pair3) best).second).intValue();
    }

    /** The glass base colour that reads best under white (dark) or black (light) text. */
    public static int baseColor(boolean dark) {
        return nearestSizeFor(dark);
    }
}
