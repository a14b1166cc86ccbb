/*
 * Reads a whole file as UTF-8 text, but only when the file holds at most a given number of bytes.
 * The two invoke arguments are the path and that byte limit. READER is the shared instance,
 * exposed as a two-argument function. Checked I/O exceptions escape invoke undeclared through
 * sneakyThrow.
 */
package com.evvelin.xcertplay.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.BinaryFunction;
import unnamed.Charsets;
import unnamed.Closeables;
import unnamed.FunctionReferenceBase;

public final class BoundedFileReaderFunction extends FunctionReferenceBase implements BinaryFunction {
    public static final BoundedFileReaderFunction READER = new BoundedFileReaderFunction(2, NetStats.class, "readBoundedDiagnosticFile", "readBoundedDiagnosticFile(Ljava/lang/String;I)Ljava/lang/String;", 1);

    public BoundedFileReaderFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        try {
            String filePath = (String) obj;
            int maxBytes = ((Number) obj2).intValue();
            filePath.getClass();
            FileInputStream inputStream = new FileInputStream(new File(filePath));
            // One extra byte detects files larger than the limit.
            int capacity = maxBytes + 1;
            String result;
            try {
                byte[] data = new byte[capacity];
                int totalRead = 0;
                // Fills the buffer until it is full or the stream ends. With maxBytes 4 the buffer
                // holds 5 bytes, so a 6-byte file stops after 5 bytes and a 3-byte file stops at
                // end of stream.
                while (totalRead < capacity) {
                    int count = inputStream.read(data, totalRead, capacity - totalRead);
                    if (count < 0) {
                        break;
                    }
                    // A zero-length read while space remains would never advance totalRead, so it
                    // ends the loop with an error instead of spinning.
                    if (count == 0) {
                        throw new IOException();
                    }
                    totalRead += count;
                }
                // Reaching the extra byte means the file is over the limit, so it is rejected
                // rather than truncated; a file of exactly maxBytes passes.
                if (totalRead > maxBytes) {
                    throw new IOException();
                }
                result = new String(data, 0, totalRead, Charsets.UTF_8);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // Closes the stream before the original throwable propagates.
                    Closeables.closeFinally(inputStream, th);
                }
            }
            inputStream.close();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
