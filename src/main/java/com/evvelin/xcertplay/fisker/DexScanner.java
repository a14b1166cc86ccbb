/*
 * Static state shared by APK scanning. scanResults caches a boolean per key, and inFlight marks
 * keys being scanned; BackgroundTask locks each on itself. apksNameFn is the adapter that
 * BackgroundTask invokes with a file list and an action string. containsBytes does a streaming
 * byte search that needs only a fixed-size buffer.
 */
package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.airplay.VehicleStateTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.DispatchAdapter;
import unnamed.Lazy;
import unnamed.Logger;
import unnamed.RegexPattern;

public final class DexScanner {
    public static final HashMap scanResults;
    public static final HashSet inFlight;
    public static final Lazy lazyCache;
    public static volatile FiskerDispatcher reader;
    /**
     * Both fields are volatile, so a reassignment is seen by scanning threads without locks.
     */
    public static volatile DispatchAdapter apksNameFn;
    public static final RegexPattern dexPattern;

    static {
        DexScanner scanner = new DexScanner();
        scanResults = new HashMap<>();
        inFlight = new HashSet<>();
        lazyCache = new Lazy(new VehicleStateTask(23));
        reader = new FiskerDispatcher(16);
        apksNameFn = new DispatchAdapter(2, scanner, DexScanner.class, "apksName", "apksName$shared(Ljava/util/List;Ljava/lang/String;)Z", 0, 14);
        // Matches dex entry names such as classes.dex and classes2.dex.
        dexPattern = new RegexPattern("classes\\d*\\.dex");
    }

    // Reads the stream in chunks and reports whether the byte pattern occurs anywhere in it
    public static boolean containsBytes(InputStream stream, byte[] pattern) throws IOException {
        if (pattern.length != 0) {
            // The buffer is at least 64 KiB and at least twice the pattern length, so after the
            // carried tail there is always room for a fresh read.
            int capacity = Math.max(65536, pattern.length * 2);
            byte[] buffer = new byte[capacity];
            int carried = 0;
            while (true) {
                // Each read appends after the carried bytes. The requested length is never zero,
                // so a result of 0 or less means end of stream and no match.
                int read = stream.read(buffer, carried, capacity - carried);
                if (read <= 0) {
                    return false;
                }
                int filled = carried + read;
                byte first = pattern[0];
                // Only starts where the whole pattern fits are tried. With 10 bytes filled and a
                // 4-byte pattern, starts 0 to 6 are checked, and the inner loop never passes
                // filled.
                int lastStart = filled - pattern.length;
                for (int start = 0; start <= lastStart; start++) {
                    if (buffer[start] == first) {
                        int matched;
                        for (matched = 1; matched < pattern.length && buffer[start + matched] == pattern[matched]; matched++) {}
                        if (matched == pattern.length) {
                            return true;
                        }
                    }
                }
                // Keep the tail so a match spanning two reads is still found
                carried = Math.min(pattern.length - 1, filled);
                // For example, with a 4-byte pattern and 65,536 bytes filled, the last 3 bytes
                // move to the front and the next read fills from index 3.
                System.arraycopy(buffer, filled - carried, buffer, 0, carried);
            }
        }
        Logger.fail("Failed requirement.");
        return false;
    }
}
