/*
 * Keeps the newest 8-byte frame for ids 82 and 144 from IBUS1, each with a timestamp, under a lock
 * on the shared map. Both the write and the read copy the array, so neither the caller nor the
 * cache can change the other's bytes.
 */
package com.evvelin.xcertplay.fisker;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.Collections2;

public abstract class FrameCache {
    public static final int[] frameIds = {82, 144};
    public static final HashMap frames = new HashMap<>();

    public static byte[] getFrame(int id, long now, long maxAge) {
        HashMap hashMap = frames;
        synchronized (hashMap) {
            Timed timed = (Timed) hashMap.get(Integer.valueOf(id));
            if (timed != null) {
                long age = now - timed.atMillis;
                // With a frame stored at 1000, a call with now 1400 and maxAge 500 gives age 400
                // and returns a copy. A call with now 900 gives a negative age and returns null.
                if (0 > age || age > maxAge) {
                    timed = null;
                }
                if (timed != null) {
                    byte[] data = (byte[]) timed.value;
                    if (data != null) {
                        return Arrays.copyOf(data, data.length);
                    }
                }
            }
            return null;
        }
    }

    public static void putFrame(Bus bus, int id, byte[] data, long atMillis) {
        HashMap hashMap;
        // Frames from other buses, other ids or other lengths are dropped silently.
        if (bus == Bus.IBUS1 && Collections2.contains(id, frameIds) && data.length == 8) {
            hashMap = frames;
            synchronized (hashMap) {
                hashMap.put(Integer.valueOf(id), new Timed(atMillis, Arrays.copyOf(data, data.length)));
            }
        }
    }
}
