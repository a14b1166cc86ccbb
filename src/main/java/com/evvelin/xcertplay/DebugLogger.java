package com.evvelin.xcertplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Appends diagnostic lines to a log file. Lines are handed over through AppLogger's queue; when the
 * queue had to drop lines, the number dropped is written where the gap is.
 */
public final class DebugLogger implements SessionSink {
    public final Object lock = new Object();
    public final File file;
    public final DiagnosticQueue queue;
    /**
     * The queue's drop count already reported in the file.
     */
    public long lastAttempt;

    public DebugLogger(File file) {
        this.file = file;
        this.queue = AppLogger.logQueue;
    }

    public final void log(String line) {
        synchronized (this.lock) {
            long dropped;
            synchronized (this.queue.lock) {
                dropped = this.queue.droppedCount;
            }
            if (dropped > this.lastAttempt) {
                writeLine((dropped - this.lastAttempt) + " lines dropped");
                this.lastAttempt = dropped;
            }
            writeLine(line);
        }
    }

    /**
     * A failed write loses the line; logging never throws.
     */
    public final void writeLine(String line) {
        synchronized (this.lock) {
            File parent = this.file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(this.file, true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }

    /** Each line is appended and its file closed on its own, so nothing stays open. */
    @Override
    public final void close() {
    }
}
