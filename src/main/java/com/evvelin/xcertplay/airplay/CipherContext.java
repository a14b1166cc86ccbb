/*
 * Pairs a Cipher with direct input and output buffers, which start at zero capacity and can be
 * replaced later. It also records the name of the cipher's provider.
 */
package com.evvelin.xcertplay.airplay;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;

public final class CipherContext {
    public final Cipher cipher;
    public ByteBuffer inBuffer;
    public ByteBuffer outBuffer;
    public String providerName;

    public CipherContext(Cipher cipher) {
        this.cipher = cipher;
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(0);
        allocateDirect.getClass();
        this.inBuffer = allocateDirect;
        ByteBuffer allocateDirect2 = ByteBuffer.allocateDirect(0);
        allocateDirect2.getClass();
        this.outBuffer = allocateDirect2;
        String name = cipher.getProvider().getName();
        name.getClass();
        this.providerName = name;
    }
}
