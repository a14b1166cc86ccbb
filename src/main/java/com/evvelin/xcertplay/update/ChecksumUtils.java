/*
 * Computes SHA-256 digests of files or streams and checks a computed digest against an expected
 * one. sha256Hex opens the file, passes the stream to digestHex, and then closes it, rethrowing
 * any failure as unchecked. digestHex reads the stream to its end in 64 KiB chunks.
 * checksumMatches looks the file name up in a map of name to digest, lowercases both sides and
 * compares their UTF-8 bytes with MessageDigest.isEqual.
 */
package com.evvelin.xcertplay.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

import com.evvelin.xcertplay.transport.ElementFormatter;

import unnamed.Charsets;
import unnamed.Closeables;
import unnamed.Collections2;
import unnamed.RegexPattern;

public abstract class ChecksumUtils {
    /**
     * Group 1 captures a 64-hex-digit digest and group 2 the file name after the whitespace, which
     * must begin with a non-space character.
     */
    public static final RegexPattern CHECKSUM_LINE_PATTERN = new RegexPattern("^([0-9a-fA-F]{64})\\s+([^\\s].*)$");

    public static final boolean checksumMatches(Map checksums, String fileName, String expected) {
        String computed = (String) checksums.get(fileName);
        // A name missing from the map gives false rather than an exception; expected must be
        // non-null because it is lowercased.
        if (computed == null) return false;

        // Lowercasing both sides lets an uppercase expected digest match a lowercase computed one;
        // isEqual also returns false when the lengths differ.
        String computedLower = computed.toLowerCase(Locale.ROOT);
        Charset charset1 = Charsets.UTF_8;
        byte[] computedBytes = computedLower.getBytes(charset1);

        String expectedLower = expected.toLowerCase(Locale.ROOT);
        byte[] expectedBytes = expectedLower.getBytes(charset1);

        // Constant-time comparison
        return MessageDigest.isEqual(computedBytes, expectedBytes);
    }

    public static final String sha256Hex(File file) {
        try {
            FileInputStream stream = new FileInputStream(file);
            // Holds the failure from digesting so closeFinally can be told about it when it closes
            // the stream in the finally block.
            Throwable primary = null;
            try {
                return digestHex(stream);
            } catch (Throwable t) {
                primary = t;
                throw t;
            } finally {
                Closeables.closeFinally(stream, primary);
            }
        } catch (Throwable t) {
            // Checked IOException or NoSuchAlgorithmException leave this method without being
            // declared.
            throw sneakyThrow(t);
        }
    }

    public static final String digestHex(InputStream inputStream) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The caller keeps ownership of the stream; this method reads until read returns a
        // negative count and never closes it.
        byte[] buffer = new byte[65536];
        while (true) {
            int read = inputStream.read(buffer);
            if (read < 0) break;
            digest.update(buffer, 0, read);
        }
        byte[] hash = digest.digest();
        // The 32 digest bytes are joined with no separator, each one formatted by
        // ElementFormatter.
        return Collections2.joinToString(hash, "", new ElementFormatter(15));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
