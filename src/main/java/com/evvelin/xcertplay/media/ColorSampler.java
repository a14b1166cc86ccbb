package com.evvelin.xcertplay.media;

/** The average colour of ARGB pixels, counting only the visible ones; null when none is. */
public final class ColorSampler {
    public static Integer averageColor(int[] pixels) {
        long red = 0L;
        long green = 0L;
        long blue = 0L;
        int count = 0;
        for (int pixel : pixels) {
            if ((pixel >>> 24) < 0x80) {
                continue;
            }
            red += pixel >> 16 & 0xff;
            green += pixel >> 8 & 0xff;
            blue += pixel & 0xff;
            count++;
        }
        if (count == 0) {
            return null;
        }
        return 0xFF000000 | (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
    }
}
