package com.evvelin.xcertplay.update;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import unnamed.DownloadSource;

/**
 * Keeps a downloaded update where the user can reach it: in the shared Downloads collection, or
 * as a copy in a folder of the app.
 */
public final class DownloadStorage {
    /** Saves the file under relativePath in Downloads (API 29+) and returns its name and URI there. */
    public static DownloadSource saveToMediaStore(ContentResolver resolver, File file, String relativePath) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.android.package-archive");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("Downloads is unavailable");
        }
        try (OutputStream out = resolver.openOutputStream(uri, "wt")) {
            if (out == null) {
                throw new IOException("Downloads is unavailable");
            }
            Files.copy(file.toPath(), out);
        }
        return new DownloadSource(relativePath + "/" + file.getName(), uri);
    }

    /** Copies the file into dir under its own name, replacing an older copy, and returns the copy. */
    public static File copyTo(File dir, File file) throws IOException {
        dir.mkdirs();
        File target = new File(dir, file.getName());
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }
}
