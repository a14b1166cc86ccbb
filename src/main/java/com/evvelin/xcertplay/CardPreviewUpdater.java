package com.evvelin.xcertplay;

import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Slider hook that shows the value being chosen on the card preview at once: kind 0 the size,
 * 1 the horizontal and 2 the vertical position.
 */
public final class CardPreviewUpdater implements UnaryFunction {
    public final SettingsActivity activity;
    public final CardPreview preview;
    public final int kind;

    public CardPreviewUpdater(SettingsActivity activity, CardPreview preview, int kind) {
        this.activity = activity;
        this.preview = preview;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        Integer number = Integer.valueOf(((Number) value).intValue());
        switch (this.kind) {
            case 0:
                this.preview.sizeOverride = number;
                break;
            case 1:
                this.preview.xOverride = number;
                break;
            default:
                this.preview.yOverride = number;
                break;
        }
        this.preview.invalidate();
        return Unit.INSTANCE;
    }
}
