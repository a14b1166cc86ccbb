package unnamed;

import android.graphics.Color;

/**
 * CSS colours: #rgb, #rrggbb, #rrggbbaa, rgb(r,g,b), rgba(r,g,b,a) and colour names. An unknown
 * colour throws IllegalArgumentException.
 */
public final class ColorParser {
    public static int parseCssColor(String value, boolean alphaLast) {
        String color = value.replace(" ", "").toLowerCase(java.util.Locale.ROOT);
        if (color.startsWith("#")) {
            String hex = color.substring(1);
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            long rgb = Long.parseLong(hex, 16);
            if (hex.length() == 6) {
                return (int) (rgb | 0xff000000L);
            }
            if (hex.length() == 8) {
                return alphaLast ? (int) ((rgb >>> 8) | ((rgb & 0xff) << 24)) : (int) rgb;
            }
            throw new IllegalArgumentException(value);
        }
        if (color.startsWith("rgb")) {
            String[] parts = color.substring(color.indexOf('(') + 1, color.indexOf(')')).split(",");
            int alpha = 255;
            if (parts.length == 4) {
                alpha = alphaLast ? (int) (255 * Float.parseFloat(parts[3])) : Integer.parseInt(parts[3]);
            }
            return Color.argb(alpha, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        return Color.parseColor(color);
    }
}
