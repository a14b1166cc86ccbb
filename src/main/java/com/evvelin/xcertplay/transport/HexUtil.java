/*
 * Converts between hex strings and byte arrays, and builds SHA-256 hex digests and dotted lockdown
 * names.
 */
package com.evvelin.xcertplay.transport;

import java.security.MessageDigest;

import unnamed.Collections2;
import unnamed.Logger;
import unnamed.StringsKt;

public final class HexUtil {
    public static byte[] hexToBytes(String hex) {
        // Each byte takes two hex digits, so an odd-length string is rejected through Logger.fail
        // before any parsing.
        if (hex.length() % 2 != 0) {
            Logger.fail("hex string must have even length");
            return null;
        }
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Byte i comes from characters 2i and 2i+1; for example, "0aff" gives "0a" and "ff",
            // which parse as 10 and 255, and the cast stores 255 as -1.
            String substring = hex.substring(i * 2, i * 2 + 2);
            StringsKt.checkRadix(16);
            bytes[i] = (byte) Integer.parseInt(substring, 16);
        }
        return bytes;
    }

    /** The id of a lockdown record: the SHA-256 of the iPhone's public key, in hex. */
    public static String keyId(byte[] devicePublicKey) {
        return sha256Hex(devicePublicKey);
    }

    public static String sha256Hex(byte[] bytes) {
        try {
            // Calling getClass() on null throws NullPointerException before any hashing starts.
            bytes.getClass();
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            byte[] digest = instance.digest(bytes);
            digest.getClass();
            return bytesToHex(digest);
        } catch (Throwable thrown) {
            // The caught throwable is rethrown unwrapped, so a missing SHA-256 provider surfaces
            // as its own checked exception.
            throw sneakyThrow(thrown);
        }
    }

    public static String lockdownName(String first, String second) {
        first.getClass();
        second.getClass();
        // For example, ("a", "b") gives "lockdown.a.b".
        return "lockdown." + first + "." + second;
    }

    public static String bytesToHex(byte[] bytes) {
        ElementFormatter elementFormatter = new ElementFormatter(2);
        return Collections2.joinToString(bytes, "", elementFormatter);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
