package com.evvelin.xcertplay;

import java.util.List;

/** One line of a setup step list: its label, the detail variants, and the step icon's tint. */
public final class StepItem {
    public final CharSequence label;
    public final List variants;
    public final boolean showIcon;
    public final int tint;
    public final CharSequence description;

    public StepItem(CharSequence label, List variants, boolean showIcon, int tint, CharSequence description) {
        this.label = label;
        this.variants = variants;
        this.showIcon = showIcon;
        this.tint = tint;
        this.description = description;
    }
}
