/*
 * Holds a file with its index plus scale and offset values; the constructor takes scale before
 * offset.
 */
package com.evvelin.xcertplay;

import java.io.File;

public final class FileEntry {

    public final int index;
    public final File file;
    public final float offset;
    public final float scale;

    public FileEntry(int index, float scale, float offset, File file) {
        this.index = index;
        this.file = file;
        this.scale = scale;
        this.offset = offset;
    }
}
