package com.evvelin.xcertplay.airplay;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups;

/** SRP-6a of pair-setup: the 3072-bit group of RFC 5054 with SHA-512. */
public final class SrpConstants {
    public static final BigInteger modulus = SRP6StandardGroups.rfc5054_3072.getN();
    public static final BigInteger generator = SRP6StandardGroups.rfc5054_3072.getG();
    /** Between the user name and the password in the hashed credentials. */
    public static final byte[] separator = ":".getBytes(StandardCharsets.UTF_8);
    public static final SecureRandom random = new SecureRandom();
    /** k = H(N | PAD(g)). */
    public static final BigInteger multiplier = new BigInteger(1, CipherHelper.hash(toBytes(modulus), toPaddedBytes(generator)));

    /** Unsigned big-endian bytes without leading zeros. */
    public static byte[] toBytes(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            byte[] trimmed = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return bytes;
    }

    /** Unsigned big-endian bytes padded to the length of the modulus. */
    public static byte[] toPaddedBytes(BigInteger value) {
        byte[] bytes = toBytes(value);
        int length = (modulus.bitLength() + 7) / 8;
        if (bytes.length >= length) {
            return bytes;
        }
        byte[] padded = new byte[length];
        System.arraycopy(bytes, 0, padded, length - bytes.length, bytes.length);
        return padded;
    }
}
