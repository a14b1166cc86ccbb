package com.evvelin.xcertplay.media;

import java.util.List;

import unnamed.Collections2;

/** The lamp colours the beat steps through; an empty choice falls back to the single given level. */
public final class PresetLists {
    public static List withLevel(int level, List presets) {
        return presets == null || presets.isEmpty() ? Collections2.singletonList(level) : presets;
    }
}
