package com.evvelin.xcertplay;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the stored home background files of one wallpaper variant. The dark prefix is also the
 * start of the light one, so the dark filter leaves light files out.
 */
public final class BackgroundFileFilter implements FileFilter {
    public final WallpaperVariant variant;

    public BackgroundFileFilter(WallpaperVariant variant) {
        this.variant = variant;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        if (!name.startsWith(this.variant.filePrefix)) {
            return false;
        }
        return this.variant == WallpaperVariant.LIGHT || !name.startsWith(WallpaperVariant.LIGHT.filePrefix);
    }
}
