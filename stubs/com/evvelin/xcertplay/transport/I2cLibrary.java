// Stands in for libxcertplay_i2c (the JNI side of I2cBusFactory that opens /dev/i2c-N and runs I2C_RDWR): every bus path carries one emulated MFi coprocessor, StandInMfiChip, at address 0x10.
package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.mfi.StandInMfiChip;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class I2cLibrary {
    public static final StandInMfiChip chip = new StandInMfiChip();
    private static final AtomicLong nextHandle = new AtomicLong(3);
    private static final Map<Long, String> open = new ConcurrentHashMap<>();

    public static long open(String path) throws IOException {
        if (!path.matches("/dev/i2c-\\d+")) throw new IOException("ENOENT");
        long handle = nextHandle.getAndIncrement();
        open.put(handle, path);
        return handle;
    }

    public static byte[] transfer(long handle, int address, byte[] write, int readLength) throws IOException {
        if (!open.containsKey(handle)) throw new IOException("EBADF");
        if (address != StandInMfiChip.ADDRESS) throw new IOException("ENXIO");
        return chip.transfer(write, readLength);
    }

    public static void close(long handle) {
        open.remove(handle);
    }
}
