package com.evvelin.xcertplay.adb;

import com.evvelin.xcertplay.SettingsActionDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import javax.crypto.Cipher;

import unnamed.TaskDispatcher;

/**
 * Client for the head unit's own adbd over TCP: CNXN, then AUTH with the app's RSA key, then one
 * OPEN/OKAY/WRTE/CLSE stream per shell command. The system properties xcertplay.adb.host and
 * xcertplay.adb.port replace the given address, so a run can point the client at another adbd.
 */
public final class AdbClient implements Closeable {
    // ADB command codes: CNXN, AUTH, OPEN, OKAY, CLSE, WRTE, STLS.
    public static final int CNXN = 0x4e584e43;
    public static final int AUTH = 0x48545541;
    public static final int OPEN = 0x4e45504f;
    public static final int OKAY = 0x59414b4f;
    public static final int CLSE = 0x45534c43;
    public static final int WRTE = 0x45545257;
    public static final int STLS = 0x534c5453;
    public final KeyPair keyPair;
    public final String host;
    public final int port;
    public volatile Socket socket;
    public volatile DataInputStream input;
    public volatile OutputStream output;
    public int nextLocalId;

    public AdbClient(KeyPair keyPair, String host, int port) {
        this.keyPair = keyPair;
        this.host = System.getProperty("xcertplay.adb.host", host);
        this.port = Integer.getInteger("xcertplay.adb.port", port);
    }

    /**
     * Connects and authenticates unless already connected. With offerKey the public key is offered
     * when adbd rejects the signature, which asks the user on the head unit to approve it.
     */
    public final synchronized AdbState connect(boolean offerKey) {
        if (socket != null) return AdbState.READY;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 3000);
            s.setTcpNoDelay(true);
            s.setSoTimeout(5000);
            socket = s;
            input = new DataInputStream(s.getInputStream());
            output = s.getOutputStream();
        } catch (IOException e) {
            close(s);
            return AdbState.UNREACHABLE;
        }
        boolean signed = false;
        boolean offered = false;
        try {
            send(new AdbMessage(CNXN, 0x01000001, "host::\0".getBytes(StandardCharsets.UTF_8), 256 * 1024));
            while (true) {
                AdbMessage message = readMessage();
                if (message.command == CNXN) return AdbState.READY;
                if (message.command == STLS) {
                    // Only TLS (wireless debugging pairing) is offered, which this client lacks.
                    close();
                    return AdbState.UNSUPPORTED;
                }
                if (message.command != AUTH || message.arg0 != 1) throw new IOException("unexpected packet before CNXN");
                if (!signed) {
                    signed = true;
                    send(new AdbMessage(AUTH, 2, sign(message.payload), 0));
                } else if (offerKey && !offered) {
                    offered = true;
                    // The user has this long to accept the key on the head unit's screen.
                    socket.setSoTimeout(60000);
                    send(new AdbMessage(AUTH, 3, publicKeyBlob(), 0));
                } else {
                    close();
                    return AdbState.NOT_APPROVED;
                }
            }
        } catch (Exception e) {
            close();
            return offered ? AdbState.NOT_APPROVED : AdbState.UNREACHABLE;
        }
    }

    /** Runs one shell command and returns its output, or null when adbd is not usable or the time runs out. */
    public final synchronized String shell(int timeoutMs, String command) {
        return shell(timeoutMs, command, null);
    }

    /** As shell(timeoutMs, command), writing stdin to the command once adbd opened the stream. */
    public final synchronized String shell(int timeoutMs, String command, byte[] stdin) {
        if (connect(false) != AdbState.READY) return null;
        int localId = ++nextLocalId;
        long deadline = System.nanoTime() + Math.max(1, timeoutMs) * 1000000L;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int remoteId = 0;
        try {
            send(new AdbMessage(OPEN, localId, ("shell:" + command + "\0").getBytes(StandardCharsets.UTF_8), 0));
            while (true) {
                long remainingMs = (deadline - System.nanoTime()) / 1000000L;
                if (remainingMs <= 0) throw new SocketTimeoutException("shell deadline");
                socket.setSoTimeout((int) Math.max(1, Math.min(Integer.MAX_VALUE, remainingMs)));
                AdbMessage message = readMessage();
                if (message.arg1 != localId) continue;
                if (message.command == OKAY) {
                    if (remoteId == 0 && stdin != null) send(new AdbMessage(WRTE, localId, stdin, message.arg0));
                    remoteId = message.arg0;
                } else if (message.command == WRTE) {
                    remoteId = message.arg0;
                    out.write(message.payload);
                    send(new AdbMessage(OKAY, localId, new byte[0], remoteId));
                } else if (message.command == CLSE) {
                    // A CLSE before any OKAY means adbd refused the service.
                    if (remoteId == 0) return null;
                    send(new AdbMessage(CLSE, localId, new byte[0], remoteId));
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            close();
            return null;
        }
    }

    /** Opens an interactive shell stream running the command, or null when it cannot be opened. */
    public final synchronized AdbStream openShell(String command) {
        if (connect(false) != AdbState.READY) return null;
        int localId = ++nextLocalId;
        try {
            socket.setSoTimeout(10000);
            send(new AdbMessage(OPEN, localId, ("shell:" + command + "\0").getBytes(StandardCharsets.UTF_8), 0));
            while (true) {
                AdbMessage message = readMessage();
                if (message.arg1 != localId) continue;
                if (message.command == CLSE) return null;
                if (message.command == OKAY) {
                    return new AdbStream(localId, message.arg0,
                            new SettingsActionDispatcher(1, this, AdbClient.class, "send", "send(Lcom/evvelin/xcertplay/adb/AdbMessage;)V", 0, 28),
                            new TaskDispatcher(0, this, AdbClient.class, "readMessage", "readMessage()Lcom/evvelin/xcertplay/adb/AdbMessage;", 0, 17),
                            new AdbCallbacks(0, this),
                            new TaskDispatcher(0, this, AdbClient.class, "close", "close()V", 0, 18));
                }
            }
        } catch (IOException e) {
            close();
            return null;
        }
    }

    // Header: command, arg0, arg1, payload length, payload byte sum, command ^ 0xffffffff, all
    // little-endian.
    public final void send(AdbMessage message) {
        try {
            OutputStream out = output;
            if (out == null) throw new IOException("adb not connected");
            byte[] payload = message.payload;
            int sum = 0;
            for (byte b : payload) sum += b & 0xff;
            ByteBuffer packet = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
            packet.putInt(message.command).putInt(message.arg0).putInt(message.arg1).putInt(payload.length).putInt(sum).putInt(~message.command).put(payload);
            synchronized (out) {
                out.write(packet.array());
                out.flush();
            }
        } catch (IOException e) {
            // Thrown undeclared, so the stream's transport function can pass it on to AdbStream.
            throw sneakyThrow(e);
        }
    }

    public final AdbMessage readMessage() throws IOException {
        DataInputStream in = input;
        if (in == null) throw new IOException("adb not connected");
        byte[] raw = new byte[24];
        in.readFully(raw);
        ByteBuffer header = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        int command = header.getInt();
        int arg0 = header.getInt();
        int arg1 = header.getInt();
        int length = header.getInt();
        header.getInt();
        if (header.getInt() != ~command || length < 0 || length > 1024 * 1024) throw new IOException("bad adb packet header");
        byte[] payload = new byte[length];
        in.readFully(payload);
        return new AdbMessage(command, arg0, payload, arg1);
    }

    // The token is signed as a SHA-1 digest: DigestInfo prefix plus token, PKCS#1 type 1 padding.
    public final byte[] sign(byte[] token) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
        cipher.update(AdbKeys.SHA1_DIGEST_INFO_PREFIX);
        return cipher.doFinal(token);
    }

    // adbd's key format: word count, -1/n mod 2^32, n, (2^2048)^2 mod n, exponent; base64 and a
    // name.
    public final byte[] publicKeyBlob() {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        BigInteger modulus = key.getModulus();
        BigInteger word = BigInteger.ONE.shiftLeft(32);
        ByteBuffer blob = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN);
        blob.putInt(64);
        blob.putInt(word.subtract(modulus.modInverse(word)).intValue());
        blob.put(AdbKeys.toFixedBytes256(modulus));
        blob.put(AdbKeys.toFixedBytes256(BigInteger.ONE.shiftLeft(4096).mod(modulus)));
        blob.putInt(key.getPublicExponent().intValue());
        return (Base64.getEncoder().encodeToString(blob.array()) + " xcertplay@headunit\0").getBytes(StandardCharsets.UTF_8);
    }

    /** Drops the connection; safe from any thread, and a blocked command then fails. */
    @Override
    public final void close() {
        Socket s = socket;
        socket = null;
        input = null;
        output = null;
        close(s);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void close(Socket s) {
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
