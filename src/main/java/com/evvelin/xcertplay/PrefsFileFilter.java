package com.evvelin.xcertplay;

import java.io.File;
import java.io.FileFilter;

/**
 * The preference files (*.xml) of the app's shared_prefs folder.
 */
public final class PrefsFileFilter implements FileFilter {
    public final int kind;

    public PrefsFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".xml");
    }
}
