/*
 * Runs one loop of a TimingSession on its own thread. Mode 0 sends a timing request every second
 * until running is cleared or the thread is interrupted; any other mode receives on the session
 * socket. The receiver answers type 210 requests from any sender with a 211 reply, and takes 211
 * replies from the remote host as answers to its own request. From each matched reply it computes
 * offset and delay, keeps the lower-delay sample of each pair, and moves clockOffset under
 * clockLock.
 */
package com.evvelin.xcertplay.airplay;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import unnamed.Collections2;
import unnamed.q31;

public final class TimingTask implements Runnable{
    public final TimingSession timing;
    /**
     * 0 selects the sending loop; every other value selects the receiving loop.
     */
    public final int mode;

    public TimingTask(TimingSession timing, int mode) {
        this.mode = mode;
        this.timing = timing;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                while (true) {
                    if (!timing.running.get()) break;
                    // Errors other than interruption are swallowed and followed by the same 1 s
                    // pause, so a failed send does not end the loop.
                    try {
                        timing.sendTimingRequest();
                        Thread.sleep(1000L);
                    } catch (InterruptedException ignored) {
                        break;
                    } catch (Exception ignored) {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException interrupted) {
                            break;
                        }
                    }
                }
                break;

            default:
                // One buffer is reused for every receive. The copy made below keeps each message
                // intact when the next packet arrives.
                byte[] input=new byte[2048];
                while (timing.running.get()) {
                    DatagramSocket receiveSocket;
                    synchronized (timing.socketLock) {
                        receiveSocket = timing.socket;
                    }
                    // The loop ends when the socket is null, as it is after close.
                    if (receiveSocket == null) break;
                    DatagramPacket packet0 = new DatagramPacket(input, 2048);
                    try {
                        receiveSocket.receive(packet0);
                    } catch (Exception e) {
                        // A receive error ends the loop only once running is cleared; otherwise
                        // the loop simply receives again.
                        if (!timing.running.get()) return;
                        continue;
                    }
                    byte[] data = packet0.getData();

                    byte[] aData=Arrays.copyOf(data, packet0.getLength());
                    InetAddress inetAddress = packet0.getAddress();
                    // Shorter packets cannot hold the four 8-byte fields read below.
                    if (aData.length < 32 || inetAddress == null) continue;
                    InetSocketAddress source= new InetSocketAddress(inetAddress, packet0.getPort());
                    int messageType = aData[1] & 255;
                    if (messageType == 210) {
                        // answer a timing request: echo its transmit time and add our receive and transmit times
                        byte[] buffer = new byte[32];
                        buffer[0] = (byte) -128;
                        buffer[1] = (byte) -45;
                        buffer[2] = (byte) (0 );
                        buffer[3] = (byte) (7);
                        Collections2.copyInto(8,24,32, aData, buffer);
                        Collections2.copyIntoDefault(16, 0, 12, NtpTime.toBytes(timing.currentNtpTime()), buffer);
                        Collections2.copyIntoDefault(24, 0, 12, NtpTime.toBytes(timing.currentNtpTime()), buffer);
                        DatagramSocket socket1;
                        synchronized (timing.socketLock) {
                            socket1 = timing.socket;
                        }
                        if (socket1 != null) {
                            try {
                                socket1.send(new DatagramPacket(buffer, 32, source));
                            } catch (IOException ignored) {
                                // A failed reply is dropped; the next request is answered as usual.
                            }
                        }
                    } else {
                        // A reply counts only when its source address equals the remoteAddress
                        // host; the port is not compared.
                        if (messageType == 211) {
                            InetAddress address0 = source.getAddress();
                            InetSocketAddress inetSocketAddress1 = timing.remoteAddress;
                            InetAddress address = inetSocketAddress1 != null ? inetSocketAddress1.getAddress() : null;
                            if (q31.i(address0, address)) {
                                BigInteger now = timing.currentNtpTime();
                                BigInteger originTime = new BigInteger(1, Collections2.copyOfRange(aData, 8, 16));
                                BigInteger remoteReceiveTime = new BigInteger(1, Collections2.copyOfRange(aData, 16, 24));
                                BigInteger remoteTransmitTime = new BigInteger(1, Collections2.copyOfRange(aData, 24, 32));
                                synchronized (timing.clockLock) {
                                    // only the reply to the outstanding request is accepted
                                    BigInteger pendingSendTime = timing.pendingSendTime;
                                    if (pendingSendTime == null || !pendingSendTime.equals(originTime)) continue;
                                    timing.pendingSendTime = null;
                                }
                                // Times are 32.32 fixed point, so dividing by 2^32 gives seconds.
                                // Example: sent at T1=10.000, received remotely at T2=10.060, sent
                                // back at T3=10.070 and received here at T4=10.100. The offset is
                                // ((T2−T1)+(T3−T4))/2 = (0.060−0.030)/2 = 0.015 s, and the delay
                                // is (T4−T1)−(T3−T2) = 0.100−0.010 = 0.090 s.
                                double offset = remoteReceiveTime.subtract(originTime).add(remoteTransmitTime.subtract(now))
                                        .doubleValue() * 0.5 / 4.294967296E09;
                                double delay = now.subtract(originTime).subtract(remoteTransmitTime.subtract(remoteReceiveTime))
                                        .doubleValue() / 4.294967296E09;
                                // A negative round trip is dropped before the countdown is
                                // consumed.
                                if (delay < 0.0) continue;
                                double bestDelay = timing.bestDelay;
                                // Within a pair, the lower-delay sample's offset wins. A worse
                                // sample takes the best delay so far into the history check below.
                                if (delay < bestDelay) {
                                    timing.bestDelay = delay;
                                    timing.offset = offset;
                                } else {
                                    delay = bestDelay;
                                }
                                // With the countdown at 2, the first sample leaves 1 and
                                // continues, and the second reaches 0 and goes on to adjust.
                                if (--timing.syncCountdown > 0) continue;
                                double adjustment = timing.offset;
                                timing.syncCountdown = 2;
                                timing.bestDelay = Double.POSITIVE_INFINITY;
                                synchronized (timing.clockLock) {
                                    // the clock is only adjusted when this delay is no larger than any recent one
                                    double[] dArr = timing.recentDelays;
                                    boolean isBest = true;
                                    // The delay is checked against the previous eight before it is
                                    // stored. Infinity slots always pass, so the first pair after
                                    // a reset is accepted whatever its delay.
                                    for (int q = 0; q < dArr.length; q++) {
                                        if (!(delay <= dArr[q])) {
                                            isBest = false;
                                            break;
                                        }
                                    }
                                    int delayIndex = timing.delayIndex;
                                    timing.recentDelays[delayIndex] = delay;
                                    timing.delayIndex = (delayIndex + 1) % 8;
                                    if (isBest) {
                                        // once initialized, small corrections are damped; large ones reset the history
                                        boolean reset = !(timing.initialized && !(Math.abs(adjustment) > 0.128));
                                        if (!reset) {
                                            adjustment *= 0.125;
                                        }
                                        long clockOffset = timing.clockOffset;
                                        timing.clockOffset = Math.round(adjustment * 1E09) + clockOffset;
                                        if (reset) {
                                            double[] dArr0 = timing.recentDelays;
                                            Arrays.fill(dArr0, 0, dArr0.length, Double.POSITIVE_INFINITY);
                                            timing.delayIndex = 0;
                                            // Clearing the stamp after a jump means a reply to a
                                            // request stamped with the old clock will not match.
                                            timing.pendingSendTime = null;
                                            timing.initialized = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the Throwable is thrown as it
        // is.
        throw (T) thrown;
    }

}
