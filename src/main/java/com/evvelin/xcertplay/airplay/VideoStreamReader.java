/*
 * Receives a video stream over a socket and delivers decoded frames to a replaceable sink.
 * readFrames reads a 128-byte header and then a payload whose length comes from that header, and
 * passes each pair to handlePacket until the stream ends, a size limit is hit or an error occurs.
 * handlePacket either announces a codec configuration to the sink or decrypts a frame, using a
 * nonce taken from a running frame counter. It then rewrites length-prefixed NAL units as start
 * codes and passes the frame on with a timestamp. Packets must be handled in stream order because
 * the counter advances once per decrypted frame. close marks the reader closed once, closes both
 * sockets and interrupts the thread.
 */
package com.evvelin.xcertplay.airplay;

import android.util.Log;

import com.evvelin.xcertplay.IndexedLambda;

import java.io.Closeable;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.Charsets;
import unnamed.CipherException;
import unnamed.Collections2;
import unnamed.Pair3;

public final class VideoStreamReader implements Closeable {
    public final InetAddress bindAddress;
    public final byte[] key;
    public final ActionDispatcher config;
    public volatile ByteStreamListener sink;
    public volatile Socket socket;
    public volatile ServerSocket serverSocket;
    public final AtomicBoolean closed;
    /**
     * Counts successfully decrypted frames; its current value picks the nonce, so it must stay in
     * step with the sender.
     */
    public final AtomicLong frameIndex;
    public final AtomicBoolean firstFrameLogged;
    public Thread thread;

    public VideoStreamReader(byte[] key, InetAddress bindAddress, ActionDispatcher config) {
        this.key = key;
        this.bindAddress = bindAddress;
        this.config = config;
        this.closed = new AtomicBoolean(false);
        this.frameIndex = new AtomicLong(0L);
        this.firstFrameLogged = new AtomicBoolean(false);
        // Starts as a no-op listener so handlePacket and readFrames can call the sink before a
        // real one is set.
        this.sink = new NoOpByteStreamListener();
    }

    /**
     * Header types other than 0 and 1, and type-0 payloads shorter than 16 bytes, are dropped
     * silently without advancing the frame counter.
     */
    public final void handlePacket(byte[] header, byte[] payload, ReceiveStats stats, long arrivalNs) throws CipherException {
        // byte 4 of the header: 0 = encrypted frame, 1 = codec configuration
        int type = header[4] & 0xff;
        if (type != 0) {
            if (type == 1) {
                int last = payload.length - 4;
                Pair3 codecConfig;
                found: {
                    // look for an "hvcC" or "avcC" box and take what follows it
                    if (4 <= last) {
                        // Checks every offset from 4 to length minus 4, testing hvcC before avcC
                        // at each one, so the first match wins; for example "avcC" at offset 8 in
                        // a 20-byte payload yields bytes 12 to 19.
                        int pos = 4;
                        while (true) {
                            String box = new String(payload, pos, 4, Charsets.UTF_8);
                            if (box.equals("hvcC")) {
                                codecConfig = new Pair3(VideoCodec.H265, Collections2.copyOfRange(payload, pos + 4, payload.length));
                                break found;
                            }
                            if (box.equals("avcC")) {
                                codecConfig = new Pair3(VideoCodec.H264, Collections2.copyOfRange(payload, pos + 4, payload.length));
                                break found;
                            }
                            if (pos == last) {
                                break;
                            }
                            pos++;
                        }
                    }
                    // no box: H.264 if the body looks like an avcC record starting with an SPS, else H.265
                    if (payload.length < 9 || (payload[5] & 0x1f) < 1 || ((payload[6] & 0xff) << 8 | payload[7] & 0xff) + 8 > payload.length
                            || (payload[8] & 0x1f) != 7) {
                        // Reached when any check fails. For example, bytes 6 and 7 equal to 0x00
                        // 0x10 give 16 + 8 = 24, so a shorter payload falls back to H.265; either
                        // way the whole payload is passed on.
                        codecConfig = new Pair3(VideoCodec.H265, payload);
                    } else {
                        codecConfig = new Pair3(VideoCodec.H264, payload);
                    }
                }
                VideoCodec codec = (VideoCodec) codecConfig.first;
                byte[] raw = (byte[]) codecConfig.second;
                Log.i("xcertplay-usb", "video codec config codec=" + codec + " body=" + payload.length + " data=" + raw.length);
                // The codec event is sent before the configuration bytes so the sink knows the
                // codec when the data arrives.
                this.sink.onEvent(codec);
                this.sink.onFrame(raw);
                return;
            }
        } else if (payload.length >= 16) {
            long decryptStartNs = System.nanoTime();
            byte[] plain = CipherHelper.aead.decrypt(this.key, CipherHelper.nonce(this.frameIndex.get()), payload, header);
            long decryptTimeNs = System.nanoTime() - decryptStartNs;
            stats.decryptCount++;
            stats.decryptBytes += (long) payload.length;
            stats.decryptTotalNs += decryptTimeNs;
            stats.decryptMaxNs = Math.max(stats.decryptMaxNs, decryptTimeNs);
            // Runs only after decrypt returns; if decrypt throws, the counter stays put and the
            // CipherException ends readFrames.
            this.frameIndex.incrementAndGet();
            if (this.firstFrameLogged.compareAndSet(false, true)) {
                String headHex = Collections2.joinToString(Collections2.take(16, plain), "", null, null, new IndexedLambda(23), 30);
                CipherContext ctx = (CipherContext) CipherHelper.nativeChaCha.get();
                String provider = ctx != null ? ctx.providerName : "BouncyCastle";
                Log.i("xcertplay-usb", "video first decrypted frame sealed=" + payload.length + " plain=" + plain.length + " head=" + headHex + " chacha=" + provider);
            }
            ByteStreamListener sink = this.sink;
            // turn length-prefixed NAL units into Annex-B start codes when every prefix is valid
            if (plain.length >= 4 && (plain.length < 4 || plain[0] != 0 || plain[1] != 0 || plain[2] != 0 || plain[3] != 1)) {
                int nalLength = 0;
                int pos;
                boolean lengthPrefixed = true;
                // First pass only validates: each length must be positive and fit in the remaining
                // bytes, and the chain must end exactly at the buffer end. For example, a 10-byte
                // buffer holding the length 6 followed by 6 bytes moves from position 0 to 4 to 10
                // and passes.
                for (pos = 0; pos <= plain.length - 4; pos += nalLength) {
                    nalLength = AirPlayMessages.readInt32(pos, plain);
                    pos += 4;
                    if (nalLength <= 0 || nalLength > plain.length - pos) {
                        lengthPrefixed = false;
                        break;
                    }
                }
                if (!lengthPrefixed || pos != plain.length) {
                    lengthPrefixed = false;
                }
                if (lengthPrefixed) {
                    // Second pass reads each length before overwriting its prefix, then skips past
                    // that unit.
                    int pos3 = 0;
                    while (pos3 <= plain.length - 4) {
                        int len = AirPlayMessages.readInt32(pos3, plain);
                        plain[pos3] = 0;
                        plain[pos3 + 1] = 0;
                        plain[pos3 + 2] = 0;
                        plain[pos3 + 3] = 1;
                        pos3 += 4 + len;
                    }
                }
            }
            // 32.32 fixed-point timestamp, little-endian in header bytes 8..15, converted to nanoseconds
            long timestampNs = 0L;
            if (header.length >= 16) {
                for (int i = 7; -1 < i; i--) {
                    timestampNs = timestampNs << 8 | header[i + 8] & 0xffL;
                }
                // The whole seconds are multiplied by 1e9, and the 32-bit fraction times 1e9 is
                // shifted down without overflowing a long. For example, seconds 1 and fraction
                // 0x80000000 give 1,500,000,000 ns.
                timestampNs = (timestampNs >>> 32) * 1000000000L + ((timestampNs & 0xffffffffL) * 1000000000L >>> 32);
            }
            sink.onChunk(plain, timestampNs, arrivalNs);
            return;
        }
    }

    @Override
    public final void close() {
        // compareAndSet makes repeated or concurrent calls do the shutdown only once.
        if (this.closed.compareAndSet(false, true)) {
            AirPlayMessages.closeQuietly(this.socket);
            AirPlayMessages.closeQuietly(this.serverSocket);
            Thread thread = this.thread;
            if (thread != null) {
                thread.interrupt();
            }
        }
    }

    /**
     * Blocks on the calling thread until the stream ends; each exit path flushes the stats, closes
     * this socket and, unless close was called, reports to the sink's onError.
     */
    public final void readFrames(Socket socket) {
        ReceiveStats stats = new ReceiveStats("video", this.config);
        try {
            InputStream input = socket.getInputStream();
            while (!this.closed.get()) {
                stats.readStart = ((Number) stats.clock.now()).longValue();
                byte[] header128 = new byte[128];
                int read;
                for (int offset = 0; offset < 128; offset += read) {
                    read = input.read(header128, offset, 128 - offset);
                    // End of stream partway through a header ends the loop, just like a clean end.
                    if (read < 0) {
                        header128 = null;
                        break;
                    }
                }
                if (header128 == null) {
                    break;
                }
                // payload length, little-endian in the first four header bytes
                int lengthInt = header128[0] & 0xff | (header128[1] & 0xff) << 8 | (header128[2] & 0xff) << 16 | (header128[3] & 0xff) << 24;
                // A length above 8 MiB stops the stream; a negative length also stops it, because
                // payload then stays null.
                if (lengthInt > 8388608) {
                    break;
                }
                byte[] payload = null;
                if (lengthInt >= 0) {
                    // A zero length gives an empty payload, which is still handled.
                    byte[] buffer = new byte[lengthInt];
                    int filled = 0;
                    while (filled < lengthInt) {
                        int count = input.read(buffer, filled, lengthInt - filled);
                        if (count < 0) {
                            break;
                        }
                        filled += count;
                    }
                    if (filled >= lengthInt) {
                        payload = buffer;
                    }
                }
                if (payload == null) {
                    break;
                }
                long arrivalNs = System.nanoTime();
                // Counts the header's 128 bytes together with the payload.
                stats.onPacket(lengthInt + 128, null, null);
                handlePacket(header128, payload, stats, arrivalNs);
                stats.endPacket();
            }
        } catch (Exception e) {
            Exception e2 = e;
            stats.flushReport(true);
            // Clears the shared field only if it still points at this socket, so a socket set in
            // the meantime is kept.
            if (this.socket == socket) {
                this.socket = null;
            }
            AirPlayMessages.closeQuietly(socket);
            if (!this.closed.get()) {
                this.sink.onError(e2);
            }
            return;
        } catch (Throwable th) {
            stats.flushReport(true);
            if (this.socket == socket) {
                this.socket = null;
            }
            AirPlayMessages.closeQuietly(socket);
            if (!this.closed.get()) {
                this.sink.onError((Exception) null);
            }
            // Non-Exception throwables still get the same cleanup and a null error report, then
            // propagate.
            throw th;
        }
        stats.flushReport(true);
        if (this.socket == socket) {
            this.socket = null;
        }
        AirPlayMessages.closeQuietly(socket);
        if (!this.closed.get()) {
            this.sink.onError((Exception) null);
        }
    }
}
