/*
 * Holds an X25519 private and public key as raw byte arrays. Equality and hashing go by array
 * content, and toString leaves the private key out.
 */
package com.evvelin.xcertplay.airplay;

import java.util.Arrays;

import unnamed.LogFormat;

public final class X25519KeyPair {
    public final byte[] privateKey;
    public final byte[] publicKey;

    public X25519KeyPair(byte[] privateKey, byte[] publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof X25519KeyPair) {
                X25519KeyPair x25519KeyPair = (X25519KeyPair) obj;
                if (Arrays.equals(this.privateKey, x25519KeyPair.privateKey) && Arrays.equals(this.publicKey, x25519KeyPair.publicKey)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // Prints the literal <hidden> in place of the private key, so this string never carries
        // its bytes.
        return LogFormat.concat("X25519KeyPair(privateKey=", "<hidden>", ", publicKey=", Arrays.toString(this.publicKey), ")");
    }

    @Override
    public final int hashCode() {
        // Combines the content hashes of the private key and then the public key with the 31
        // multiplier, consistent with the Arrays.equals check.
        return Arrays.hashCode(this.publicKey) + (Arrays.hashCode(this.privateKey) * 31);
    }
}
