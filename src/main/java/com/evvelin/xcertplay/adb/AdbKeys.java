/*
 * Keeps one RSA key pair in the app's no-backup storage. It loads the pair when both files parse,
 * and otherwise generates a new 2048-bit pair and saves it. toFixedBytes256 turns a BigInteger
 * into a 256-byte little-endian array, which is the width of a 2048-bit value. The class also
 * holds a fixed byte prefix constant.
 */
package com.evvelin.xcertplay.adb;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import unnamed.Collections2;
import unnamed.FilesKt;

public final class AdbKeys {
    public static final AdbKeys INSTANCE;
    public static final byte[] SHA1_DIGEST_INFO_PREFIX;

    static {
        AdbKeys keys;
        keys = new AdbKeys();
        INSTANCE = keys;
        SHA1_DIGEST_INFO_PREFIX = new byte[]{(byte) 48, (byte) 33, (byte) 48, (byte) 9, (byte) 6, (byte) 5, (byte) 43, (byte) 14, (byte) 3, (byte) 2, (byte) 26, (byte) 5, (byte) 0, (byte) 4, (byte) 20};
    }

    // Returns the lowest 256 bytes of the value in little-endian order, zero-padded.
    public static byte[] toFixedBytes256(BigInteger value) {
        // toByteArray is big-endian two's complement, so a positive 2048-bit value has 257 bytes
        // with a leading zero sign byte; keeping only the last 256 bytes drops it.
        byte[] source = value.toByteArray();
        List dst;
        if (256 >= source.length) {
            dst = Collections2.toList(source);
        } else {
            dst = new ArrayList(256);
            for (int i = source.length - 256; i < source.length; i++) {
                dst.add(Byte.valueOf(source[i]));
            }
        }
        byte[] out = new byte[256];
        // Walks dst from its end, reversing the bytes into little-endian order and zero-filling
        // past the top: 0x0102 gives out[0]=2, out[1]=1 and zeros after.
        for (int i2 = 0; i2 < 256; i2++) {
            int index = (dst.size() - 1) - i2;
            byte b;
            if (index >= 0 && index < dst.size()) {
                b = ((Number) dst.get(index)).byteValue();
            } else {
                b = ((byte) 0);
            }
            out[i2] = b;
        }
        return out;
    }

    /**
     * Synchronized, so concurrent first calls cannot both generate and write different pairs.
     */
    public final synchronized KeyPair loadOrCreateKeyPair(Context context) {
        try {
            File keyDir;
            File privateFile;
            File publicFile;
            // The no-backup directory keeps the key files out of Android automatic backup.
            keyDir = new File(context.getNoBackupFilesDir(), "adb");
            privateFile = new File(keyDir, "adbkey.private");
            publicFile = new File(keyDir, "adbkey.public");
            try {
                KeyFactory keys = KeyFactory.getInstance("RSA");
                KeyPair keyPair = new KeyPair(keys.generatePublic(new X509EncodedKeySpec(FilesKt.readBytes(publicFile))), keys.generatePrivate(new PKCS8EncodedKeySpec(FilesKt.readBytes(privateFile))));
                return keyPair;
            } catch (java.lang.Throwable loadFailure) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair keyPair2 = generator.generateKeyPair();
                // If the directory still does not exist after this, the write below throws, and
                // the error reaches the caller through sneakyThrow.
                keyDir.mkdirs();
                byte[] priv = keyPair2.getPrivate().getEncoded();
                FilesKt.writeBytes(privateFile, priv);
                byte[] pub = keyPair2.getPublic().getEncoded();
                FilesKt.writeBytes(publicFile, pub);
                return keyPair2;
            }
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
