package com.evvelin.xcertplay.airplay;

import java.math.BigInteger;

/** 64-bit NTP timestamps: seconds since 1900 in the high 32 bits, the fraction in the low 32. */
public final class NtpTime {
    public static final BigInteger TWO_POW_32 = BigInteger.ONE.shiftLeft(32);
    public static final BigInteger NANOS_PER_SECOND = BigInteger.valueOf(1000000000L);

    /** The low 64 bits, big-endian. */
    public static byte[] toBytes(BigInteger time) {
        long value = time.longValue();
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >>> (56 - 8 * i));
        }
        return bytes;
    }
}
