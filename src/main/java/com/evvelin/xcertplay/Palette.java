package com.evvelin.xcertplay;

/**
 * Text colours of the settings screen's help dialogs: normal text, error text, and the colours
 * of a shell command shown for copying.
 */
public final class Palette {
    public final int primaryText;
    public final int errorText;
    public final int codeText;
    public final int codeBackground;

    public Palette(int primaryText, int errorText, int codeText, int codeBackground) {
        this.primaryText = primaryText;
        this.errorText = errorText;
        this.codeText = codeText;
        this.codeBackground = codeBackground;
    }
}
