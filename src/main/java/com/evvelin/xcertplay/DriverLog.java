package com.evvelin.xcertplay;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Wi-Fi driver kit's step log, files/wifi-drivers/drivers.log, written in order on one thread.
 */
public final class DriverLog implements Runnable {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(10));

    public final Context context;
    public final String line;

    public DriverLog(Context context, String line) {
        this.context = context;
        this.line = line;
    }

    /**
     * Queues a time-stamped line; the write happens on the log thread.
     */
    public static void log(Context context, String message) {
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        executor.execute(new DriverLog(context.getApplicationContext(), stamp + "  " + message));
    }

    @Override
    public final void run() {
        File dir = new File(this.context.getFilesDir(), "wifi-drivers");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "drivers.log"), true)) {
            out.write((this.line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // A lost log line must never stop the driver steps.
        }
    }
}
