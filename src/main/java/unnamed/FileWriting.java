package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Writes text files as UTF-8; a write failure propagates unchecked.
 */
public final class FileWriting {
    public static void writeText(File file, String text) {
        try {
            FilesKt.writeText(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
