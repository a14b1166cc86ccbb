package com.evvelin.xcertplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the last crash (time, app, thread and stack trace) to a file, replacing the previous
 * record, and then hands the crash on to the handler that was installed before.
 */
public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;
    public final File file;
    public final String appName;

    public CrashLogHandler(Thread.UncaughtExceptionHandler previous, File file, String appName) {
        this.previous = previous;
        this.file = file;
        this.appName = appName;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        try {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            String report = this.appName + " crash at "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date())
                    + "\nthread: " + thread.getName() + "\n" + trace;
            File parent = this.file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(this.file, false)) {
                out.write(report.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable ignored) {
            // The crash itself must still reach the previous handler.
        }
        Thread.UncaughtExceptionHandler previous = this.previous;
        if (previous != null) {
            previous.uncaughtException(thread, error);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
