package com.evvelin.xcertplay.airplay;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CipherException;
import unnamed.Logger;
import unnamed.LogFormat;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.q31;

public final class ControlChannel implements Closeable {
    public final byte[]         readKey;
    public final byte[]         writeKey;
    public final InetAddress    address;
    public final CommandHandler listener;

    public final AtomicBoolean closed = new AtomicBoolean(false);

    public ServerSocket serverSocket;
    public Socket       socket;
    public       long readNonce;
    public       long writeNonce;
    public volatile String peerName;

    public ControlChannel(byte[] readKey, byte[] writeKey, InetAddress address, CommandHandler listener) {
        this.readKey = readKey;
        this.writeKey = writeKey;
        this.address = address;
        this.listener = listener;
    }

    public void serve(Socket socket) throws IOException, CipherException {
        peerName = String.valueOf(socket.getRemoteSocketAddress());
        InputStream  inputStream   = socket.getInputStream();
        OutputStream outputStream  = socket.getOutputStream();
        byte[]       inputBuffer   = new byte[1024 * 16];
        byte[]       pendingInput  = new byte[0];
        byte[]       pendingPlain  = new byte[0];
        while (!closed.get()) {
            int read = inputStream.read(inputBuffer);
            if (read < 0) break;
            byte[] chunk         = Arrays.copyOf(inputBuffer, read);
            byte[] input      = Collections2.plus(pendingInput, chunk);
            int    readOffset    = 0;
            // each frame is a 2-byte little-endian length followed by length + 16 encrypted bytes
            while (input.length - readOffset >= 2) {
                int  lengthByte0      = input[readOffset + 0] & 0xFF;
                int  lengthByte1      = input[readOffset + 1] & 0xFF;
                int  frameLength   = lengthByte0 | (lengthByte1 << 8);
                int  frameSize  = frameLength + 18;
                if (input.length - readOffset >= frameSize) {
                    byte[]       header = Collections2.copyOfRange(input, readOffset, readOffset + 2);
                    CipherHelper cipherHelper  = CipherHelper.INSTANCE;
                    byte[]       nonce    = CipherHelper.nonce(readNonce++);
                    byte[]       body     = Collections2.copyOfRange(input, readOffset + 2, readOffset + frameSize);
                    readOffset += frameSize;
                    byte[]       decrypted  = cipherHelper.decrypt(readKey, nonce, body, header);
                    byte[]       newPlain = Collections2.plus(pendingPlain, decrypted);
                    pendingPlain = newPlain;
                } else {
                    break;
                }
            }
            byte[] leftover = Collections2.copyOfRange(input, readOffset, input.length);
            pendingInput = leftover;
            int offsetTest=0;
            // each plaintext packet starts with a 4-byte big-endian size and a type name at bytes 4..16
            while (pendingPlain.length - offsetTest >= 32) {
                byte byteTest0 = pendingPlain[offsetTest + 0];
                int byteTest1 = byteTest0 & 255;
                byte byteTest2 = pendingPlain[offsetTest + 1];
                int byteTest3 = byteTest2 & 255;
                byte byteTest4 = pendingPlain[offsetTest + 2];
                int byteTest5 = byteTest4 & 255;
                byte byteTest6 = pendingPlain[offsetTest + 3];
                int byteTest7 = byteTest6 & 255;
                int packetSize = (byteTest1 << 24) | (byteTest3 << 16) | (byteTest5 << 8) | byteTest7;
                if (packetSize < 32 || packetSize > 8388608) {
                    Logger.log(LogFormat.concat("bad package size ", packetSize));
                    return;
                }
                if (pendingPlain.length - offsetTest < packetSize) break;
                byte[] headerBytes   = Collections2.copyOfRange(pendingPlain, offsetTest + 4, offsetTest + 16);
                Charset charset = Charsets.UTF_8;
                String headerText = new String(headerBytes, charset);
                String headerName = StringsKt.trimEnd(headerText, '\u0000');
                if (q31.i(headerName, "sync")) {
                    byte[] packetBytes = Collections2.copyOfRange(pendingPlain, offsetTest + 20, offsetTest + 28);
                    byte[] reply = new byte[32];
                    reply[3] = 32;
                    byte[] replyType = "rply".getBytes(charset);
                    Collections2.copyIntoDefault(4, 0, 12, replyType, reply);
                    Collections2.copyIntoDefault(20, 0, 12, packetBytes, reply);
                    byte[] replyHeader = {32, 0};
                    CipherHelper cipherHelper = CipherHelper.INSTANCE;
                    byte[] nonce = CipherHelper.nonce(writeNonce++);
                    outputStream.write(Collections2.plus(replyHeader, cipherHelper.encrypt(writeKey, nonce, reply, replyHeader)));
                    outputStream.flush();
                }
                offsetTest += packetSize;
            }
            pendingPlain = Collections2.copyOfRange(pendingPlain, offsetTest, pendingPlain.length);
        }
    }

    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            Socket aSocket =socket;
            try {if (aSocket != null) aSocket.close();} catch (Throwable ignored) {}
            ServerSocket aServerSocket= serverSocket;
            try {if (aServerSocket != null) aServerSocket.close();} catch (Throwable ignored) {}
        }
    }
}
