package com.evvelin.xcertplay;

import android.view.View;

import java.util.Collection;
import java.util.List;

/**
 * The card layout of the CarPlay picture: the views that make up the card and its panels, which
 * touches on the quick menu are tested against.
 */
public final class CardStyle {
    public final List<View> views;

    public CardStyle(List<View> views) {
        this.views = views;
    }

    public final Collection<View> getViews() {
        return this.views;
    }
}
