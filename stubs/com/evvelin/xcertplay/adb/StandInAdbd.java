// Stands in for the head unit's own adbd on TCP: CNXN, AUTH (any offered RSA key is approved), and shell: streams run by sh.
package com.evvelin.xcertplay.adb;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public final class StandInAdbd implements Closeable {
    public final ServerSocket server;
    public final List<PublicKey> approvedKeys = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    /** Added to each shell's environment, e.g. a PATH that finds a stand-in for the car's app_process. */
    public final Map<String, String> environment = new ConcurrentHashMap<>();

    public StandInAdbd(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "stand-in-adbd");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        StandInAdbd adbd = new StandInAdbd(args.length > 0 ? Integer.parseInt(args[0]) : 5555);
        System.out.println("stand-in adbd on 127.0.0.1:" + adbd.server.getLocalPort());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket), "stand-in-adbd-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Map<Integer, Process> streams = new ConcurrentHashMap<>();
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] token = new byte[20];
            new SecureRandom().nextBytes(token);
            boolean connected = false;
            while (true) {
                int[] header = new int[6];
                byte[] raw = new byte[24];
                in.readFully(raw);
                ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < 6; i++) header[i] = buffer.getInt();
                byte[] payload = new byte[header[3]];
                in.readFully(payload);
                int command = header[0];
                if (command == AdbClient.CNXN) {
                    send(out, AdbClient.AUTH, 1, 0, token);
                } else if (command == AdbClient.AUTH && header[1] == 2) {
                    if (verifies(payload, token)) {
                        connected = true;
                        send(out, AdbClient.CNXN, 0x01000001, 256 * 1024, "device::ro.product.name=stand-in;\0".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(out, AdbClient.AUTH, 1, 0, token);
                    }
                } else if (command == AdbClient.AUTH && header[1] == 3) {
                    approvedKeys.add(parseKey(payload));
                    connected = true;
                    send(out, AdbClient.CNXN, 0x01000001, 256 * 1024, "device::ro.product.name=stand-in;\0".getBytes(StandardCharsets.UTF_8));
                } else if (connected && command == AdbClient.OPEN) {
                    open(out, streams, header[1], new String(payload, StandardCharsets.UTF_8).replace("\0", ""));
                } else if (connected && command == AdbClient.WRTE) {
                    Process process = streams.get(header[2]);
                    if (process != null) {
                        process.getOutputStream().write(payload);
                        process.getOutputStream().flush();
                    }
                    send(out, AdbClient.OKAY, header[2], header[1], new byte[0]);
                } else if (connected && command == AdbClient.CLSE) {
                    Process process = streams.remove(header[2]);
                    if (process != null) process.destroy();
                }
            }
        } catch (Exception ignored) {
        } finally {
            for (Process process : streams.values()) process.destroy();
        }
    }

    // Runs the shell service with sh; its output goes back as WRTE packets, and its end as CLSE.
    private void open(OutputStream out, Map<Integer, Process> streams, int remoteId, String service) throws IOException {
        int localId = nextId.incrementAndGet();
        if (!service.startsWith("shell:")) {
            send(out, AdbClient.CLSE, 0, remoteId, new byte[0]);
            return;
        }
        ProcessBuilder builder = new ProcessBuilder("sh", "-c", service.substring(6)).redirectErrorStream(true);
        builder.environment().putAll(environment);
        Process process = builder.start();
        streams.put(localId, process);
        send(out, AdbClient.OKAY, localId, remoteId, new byte[0]);
        Thread pump = new Thread(() -> {
            try (InputStream output = process.getInputStream()) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = output.read(chunk)) > 0) {
                    send(out, AdbClient.WRTE, localId, remoteId, Arrays.copyOf(chunk, n));
                }
                process.waitFor();
                if (streams.remove(localId) != null) send(out, AdbClient.CLSE, localId, remoteId, new byte[0]);
            } catch (Exception ignored) {
            }
        }, "stand-in-adbd-shell");
        pump.setDaemon(true);
        pump.start();
    }

    private boolean verifies(byte[] signature, byte[] token) {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(AdbKeys.SHA1_DIGEST_INFO_PREFIX, 0, AdbKeys.SHA1_DIGEST_INFO_PREFIX.length);
        expected.write(token, 0, token.length);
        for (PublicKey key : approvedKeys) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                if (Arrays.equals(cipher.doFinal(signature), expected.toByteArray())) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    // The blob adbd is offered: base64 of word count, n0inv, n and rr little-endian, exponent; then a name.
    private static PublicKey parseKey(byte[] payload) throws Exception {
        String text = new String(payload, StandardCharsets.UTF_8).trim().replace("\0", "");
        int space = text.indexOf(' ');
        ByteBuffer blob = ByteBuffer.wrap(Base64.getDecoder().decode(space < 0 ? text : text.substring(0, space))).order(ByteOrder.LITTLE_ENDIAN);
        int words = blob.getInt();
        blob.getInt();
        byte[] modulus = new byte[words * 4];
        blob.get(modulus);
        blob.position(blob.position() + words * 4);
        int exponent = blob.getInt();
        byte[] bigEndian = new byte[modulus.length];
        for (int i = 0; i < modulus.length; i++) bigEndian[i] = modulus[modulus.length - 1 - i];
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, bigEndian), BigInteger.valueOf(exponent)));
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload) throws IOException {
        int sum = 0;
        for (byte b : payload) sum += b & 0xff;
        ByteBuffer packet = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(sum).putInt(~command).put(payload);
        synchronized (out) {
            out.write(packet.array());
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
