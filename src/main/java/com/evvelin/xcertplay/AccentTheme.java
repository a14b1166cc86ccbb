package com.evvelin.xcertplay;

/**
 * The accent colour in use: the chosen colour, the preset it is exactly (null for a custom
 * colour), and the shade actually shown, which is darkened where needed to stay legible.
 */
public final class AccentTheme {
    public final int color;
    public final AccentColor preset;
    public final SizeChoice choice;

    public AccentTheme(int color, AccentColor preset) {
        this.color = color;
        this.preset = preset;
        this.choice = new SizeChoice(color);
    }

    public static AccentTheme fromArgb(int argb) {
        for (AccentColor accent : AccentColor.values()) {
            if (accent.argb == argb) {
                return new AccentTheme(argb, accent);
            }
        }
        return new AccentTheme(argb, null);
    }

    public final int effectiveColor() {
        return this.choice.getDisplaySize();
    }
}
