package com.evvelin.xcertplay.media;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The 31 colours of the ambient lamp, by lamp colour number minus one: 28 hues round the wheel, then three whites. */
public final class ColorPalette {
    public static final List colors = build();

    public static List build() {
        ArrayList list = new ArrayList(31);
        for (int i = 0; i < 28; i++) {
            list.add(Color.HSVToColor(new float[]{i * 360F / 28F, 1F, 1F}) & 0xFFFFFF);
        }
        list.add(0xFFD9A0);
        list.add(0xFFFFFF);
        list.add(0xC8E6FF);
        return list;
    }
}
