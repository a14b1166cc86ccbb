package com.evvelin.xcertplay;

import android.view.ViewGroup;

/**
 * A paged panel of the host; galleryView holds its pages.
 */
public final class PageController {
    public final ViewGroup galleryView;

    public PageController(ViewGroup galleryView) {
        this.galleryView = galleryView;
    }
}
