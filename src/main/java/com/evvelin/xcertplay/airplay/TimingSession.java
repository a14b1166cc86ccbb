/*
 * Keeps a local clock in NTP format for a UDP timing exchange. clockOffset maps System.nanoTime
 * onto nanoseconds since the NTP epoch, and currentNtpTime packs that into a 64-bit
 * seconds-and-fraction value. sendTimingRequest stamps a 32-byte request with that time and
 * records it in pendingSendTime; TimingTask matches replies against it before moving clockOffset.
 * clockLock guards the clock state and socketLock guards the socket.
 */
package com.evvelin.xcertplay.airplay;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Collections2;

public final class TimingSession implements Closeable {

    public final AtomicBoolean running = new AtomicBoolean(false);
    public final Object socketLock = new Object();
    public final Object clockLock = new Object();

    /**
     * Added to System.nanoTime to give NTP nanoseconds; read and changed under clockLock after
     * construction.
     */
    public long clockOffset;
    /**
     * Ring of the last 8 accepted delays in seconds, written at delayIndex. A slot holds infinity
     * when it is empty or has been reset.
     */
    public final double[] recentDelays;
    public int delayIndex;
    /**
     * Transmit stamp of the outstanding request. It is cleared once its reply is used, so each
     * request yields at most one sample.
     */
    public BigInteger pendingSendTime;
    public int syncCountdown;
    public double bestDelay;
    public double offset;
    public DatagramSocket socket;
    /**
     * Stays false until the first adjustment, and every adjustment made before then is applied in
     * full.
     */
    public boolean initialized;
    public Thread senderThread;
    public Thread receiverThread;
    public volatile InetSocketAddress remoteAddress;

    /**
     * Reads wall time only once. After that the clock advances with the monotonic nanoTime, so
     * wall-clock jumps do not move it.
     */
    public TimingSession() {
        super();
        long nanoTime = System.nanoTime();
        // current time in seconds since the NTP epoch
        double ntpSeconds = (System.currentTimeMillis() / 1000.0) + 2208988800L;
        long wholeSeconds = (long) Math.floor(ntpSeconds);
        double doubleFlooredTwo32 = Math.floor(NtpTime.TWO_POW_32.doubleValue() * (ntpSeconds - wholeSeconds));
        long longRounded = (long) doubleFlooredTwo32;
        BigInteger longW0 = BigInteger.valueOf(wholeSeconds);
        BigInteger longW1 = BigInteger.valueOf(longRounded);
        BigInteger w = longW0.shiftLeft(32).or(longW1);
        BigInteger one = BigInteger.ONE;
        BigInteger r = w.and(one.shiftLeft(64).subtract(one));
        this.clockOffset = r.multiply(NtpTime.NANOS_PER_SECOND).shiftRight(32).subtract(BigInteger.valueOf(nanoTime)).longValue();
        // Infinity slots let the first delay count as no larger than all recent ones.
        double[] recentDelays = new double[8];
        for (int i = 0; i < 8; i++) {
            recentDelays[i] = Double.POSITIVE_INFINITY;
        }
        this.recentDelays = recentDelays;
        // Two matched replies are gathered before each adjustment.
        this.syncCountdown = 2;
        this.bestDelay = Double.POSITIVE_INFINITY;
    }

    public void sendTimingRequest() throws IOException {
        InetSocketAddress a = this.remoteAddress;
        if (a != null) {
            byte[] aBytes = new byte[32];
            // Byte 1 is 0xD2 (210), the type the receiving loop treats as a request; replies use
            // 0xD3 (211).
            aBytes[0] = (byte) -128;
            aBytes[1] = (byte) -46;
            aBytes[2] = (byte) 0;
            aBytes[3] = (byte) 7;
            BigInteger b = this.currentNtpTime();
            // The stamp is recorded before sending, so a reply can never arrive ahead of its match
            // value.
            synchronized (this.clockLock) {
                this.pendingSendTime = b;
            }
            byte[] bytes = NtpTime.toBytes(b);
            Collections2.copyIntoDefault(24, 0, 12, bytes, aBytes);
            DatagramSocket socket;
            synchronized (this.socketLock) {
                socket = this.socket;
            }
            // A null socket skips the send, but the new pendingSendTime still replaces the old
            // one.
            if (socket != null) {
                socket.send(new DatagramPacket(aBytes, 32, a));
            }
        }
    }

    @Override
    public void close() {
        // Clearing running first lets the receive loop exit quietly when closing the socket makes
        // receive throw. The interrupts end the sender's sleep.
        this.running.set(false);
        synchronized (this.socketLock) {
            DatagramSocket v = this.socket;
            if(v != null) {v.close();}
            this.socket = null;
        }
        Thread receiver = this.receiverThread;
        if (receiver != null) {
            receiver.interrupt();
        }
        Thread sender = this.senderThread;
        if (sender != null) {
            sender.interrupt();
        }
    }

    public BigInteger currentNtpTime() {
        synchronized (this.clockLock) {
            long ntpNanos = this.clockOffset + System.nanoTime();
            // floorDiv and floorMod keep the remainder non-negative. For example, 5,250,000,000 ns
            // gives 5 in the high 32 bits and 250,000,000 ns scaled into the low 32 bits.
            BigInteger seconds = BigInteger.valueOf(Math.floorDiv(ntpNanos, 1000000000L));
            BigInteger fractionNanos = BigInteger.valueOf(Math.floorMod(ntpNanos, 1000000000L));
            return seconds.shiftLeft(32).or(fractionNanos.shiftLeft(32).divide(NtpTime.NANOS_PER_SECOND));
        }
    }
}
