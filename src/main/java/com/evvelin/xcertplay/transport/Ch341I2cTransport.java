/*
 * Runs I2C transactions over a CH341 device by turning each request into a stream of command
 * bytes, sending it in packets of at most 32 bytes and reading back the status and data bytes each
 * packet produces. transfer validates the request and asks buildPlan for the command stream. Under
 * busLock it then sends a speed-setting packet followed by every slice of the plan. parseResponse
 * tells it how many bytes to read after each slice, and a status byte with the high bit set ends
 * the transaction with a NACK.
 */
package com.evvelin.xcertplay.transport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.MultiStateHolder;

public final class Ch341I2cTransport implements I2cBus {
    private static final int OPERATION_TIMEOUT_MILLIS = 1_000;
    /**
     * Limit for one command packet: transfer cuts the plan into slices of this size, and buildPlan
     * keeps a single-packet plan within it.
     */
    private static final int MAX_PACKET_BYTES = 32;
    // Nine bit times per byte, scaled so that dividing by the bus frequency yields milliseconds.
    private static final long BIT_MILLIS_PER_BYTE = 9L * 1_000L;

    public final Ch341Device device;
    public final I2cSpeed speed;
    /**
     * Serializes whole transactions, so the speed packet and all plan packets of one transfer
     * never interleave with another caller's packets on this transport.
     */
    public final Object busLock = new Object();

    public Ch341I2cTransport(final Ch341Device device) {
        this.device = device;
        // The bus speed is fixed here; its commandCode goes out at the start of every transfer and
        // its frequencyHz scales the transaction timeout.
        this.speed = I2cSpeed.KHZ_100;
    }

    @Override
    public byte[] transfer(final byte[] writeBytes, final int address, final int readLength)
            throws I2cTransportException.DeviceUnavailable, I2cTransportException.PermissionDenied,
            I2cTransportException.InvalidRequest, I2cTransportException.Nack, I2cTransportException.Protocol {
        if (address < 0 || address >= 0x80) {
            throw new I2cTransportException.InvalidRequest("I2C address must be a 7-bit value", null);
        }
        if (readLength < 0) {
            throw new I2cTransportException.InvalidRequest("Read length must not be negative", null);
        }
        if (writeBytes.length == 0 && readLength == 0) {
            throw new I2cTransportException.InvalidRequest("I2C transaction must read or write data", null);
        }
        if (writeBytes.length > 0xFFFF || readLength > 0xFFFF) {
            throw new I2cTransportException.InvalidRequest(
                    "CH341 transactions support at most 65535 bytes per read or write", null);
        }
        final byte[] plan = buildPlan(address, writeBytes, readLength);
        // Timeout from bus time: (written + read + 8) × 9000 is divided by the clock in Hz,
        // rounded up, and 1000 ms is added. With a 100000 Hz clock, writing 2 and reading 4 gives
        // 14 × 9000 = 126000, then (126000 + 99999) / 100000 = 2, so 1002 ms. The result is never
        // below 1000 ms and is clamped to int range.
        final long constrainedEstimate =
                (writeBytes.length + (long) readLength + 8L) * BIT_MILLIS_PER_BYTE;
        final long clockRate = speed.frequencyHz;
        final long roundedEstimate = constrainedEstimate + clockRate - 1L;
        final long busIdleGuard = 1_000L;
        final long requiredTimeout =
                roundedEstimate / clockRate + busIdleGuard;
        final int transactionTimeout =
                (int) Math.max(OPERATION_TIMEOUT_MILLIS, Math.min(Integer.MAX_VALUE, requiredTimeout));
        synchronized (busLock) {
            // The speed command packet uses the fixed 1000 ms timeout rather than the computed
            // transaction timeout.
            device.write(
                    OPERATION_TIMEOUT_MILLIS,
                    new byte[] {
                        (byte) 0xaa, (byte) speed.commandCode, (byte) 0x00
                    });
            if (writeBytes.length == 0 && readLength > 0) {
                // A read-only transaction waits briefly after the bus speed was set.
                try {
                    Thread.sleep(5L);
                } catch (final InterruptedException e) {
                    // Restores the interrupt flag before turning the interruption into
                    // DeviceUnavailable, so code further up can still see it.
                    Thread.currentThread().interrupt();
                    throw new I2cTransportException.DeviceUnavailable(
                            "Interrupted while holding the I2C bus idle", e);
                }
            }
            final ByteArrayOutputStream reply = new ByteArrayOutputStream(readLength);
            // Plan bytes go out in consecutive slices of up to 32 bytes; a 70-byte plan is sent as
            // 32, 32 and 6.
            for (int offset = 0; offset < plan.length; ) {
                final int end = Math.min(offset + MAX_PACKET_BYTES, plan.length);
                final byte[] packet = Collections2.copyOfRange(plan, offset, end);
                device.write(
                        transactionTimeout,
                        packet);
                // Each slice is parsed on its own to learn how many bytes to read back before the
                // next slice is written.
                final StreamResponseSize profile = parseResponse(packet);
                final int responseBytes = profile.statusBytes + profile.dataBytes;
                if (responseBytes > 0) {
                    // A packet expecting no data bytes waits at most 25 ms for its status bytes,
                    // while one expecting data uses the full transaction timeout.
                    final byte[] directResponse =
                            device.read(
                                    responseBytes,
                                    profile.dataBytes > 0 ? transactionTimeout : Math.min(25, transactionTimeout),
                                    profile.dataBytes == 0);
                    // A short answer is accepted as long as it still holds every data byte; only
                    // status bytes may be missing.
                    if (directResponse.length < profile.dataBytes) {
                        throw new I2cTransportException.DeviceUnavailable(
                                "CH341 stream packet answered "
                                        + directResponse.length
                                        + " bytes; expected "
                                        + profile.dataBytes
                                        + " data bytes", null);
                    }
                    // The leading bytes of the response are status bytes; the trailing ones carry
                    // the read data. The guard above keeps this offset non-negative.
                    final int trailingDataOffset = directResponse.length - profile.dataBytes;
                    // A status byte with the high bit set reports a NACK.
                    for (int index = 0, limit = Math.min(trailingDataOffset, directResponse.length);
                            index < limit;
                            index++) {
                        if ((directResponse[index] & 0x80) != 0) {
                            throw new I2cTransportException.Nack(
                                    "CH341 reported an I2C NACK on byte "
                                            + index
                                            + " of this stream packet", null);
                        }
                    }
                    if (profile.dataBytes > 0) {
                        reply.write(directResponse, trailingDataOffset, profile.dataBytes);
                    }
                }
                offset = end;
            }
            final byte[] result = reply.toByteArray();
            // The collected data must match readLength exactly; for a write-only transaction an
            // empty array is expected and returned.
            if (result.length != readLength) {
                throw new I2cTransportException.Protocol(
                        "CH341 transaction returned " + result.length + " bytes; expected " + readLength, null);
            }
            return result;
        }
    }

    /**
     * Builds the command stream for one transaction. Address bytes and write payloads go through
     * ByteEscapes or MultiStateHolder, reads become input commands whose counts add up to
     * readLength, and 0x75 followed by 0x00 closes the stream.
     */
    private byte[] buildPlan(final int address, final byte[] writeBytes, final int readLength) {
        // A short transaction is sent as a single packet when it fits; otherwise the
        // command stream is split across several packets.
        if (readLength <= 32 && writeBytes.length + 1 <= 63) {
            ArrayList<Byte> planned = new ArrayList<>(32);
            planned.add((byte) 0xaa);
            if (writeBytes.length != 0) {
                planned.add((byte) 0x74);
                ByteEscapes.appendEscaped(planned, (byte) ((address << 1) | 0), writeBytes);
            }
            if (readLength > 0) {
                planned.add((byte) 0x74);
                ByteEscapes.appendEscaped(planned, (byte) ((address << 1) | 1), new byte[0]);
                if (readLength > 1) {
                    // 0xbf + n requests n − 1 bytes and the following 0xc0 requests one more. For
                    // readLength 4 this gives 0xc3 then 0xc0, which parseResponse counts as 3 + 1
                    // = 4. For readLength 1, only 0xc0 is sent.
                    planned.add((byte) (0xbf + readLength));
                }
                planned.add((byte) 0xc0);
            }
            planned.add((byte) 0x75);
            planned.add((byte) 0x00);
            // When escaping pushes the single packet past 32 bytes, control falls through to the
            // multi-packet path below.
            if (planned.size() <= MAX_PACKET_BYTES) {
                return Collections2.toByteArray(planned);
            }
        }
        final MultiStateHolder planned = new MultiStateHolder(23);
        if (writeBytes.length != 0) {
            planned.writeTlv((byte) (address << 1), writeBytes);
        }
        if (readLength > 0) {
            planned.writeTlv((byte) (address << 1 | 1), new byte[0]);
            int remaining = readLength;
            // Each 0xe0 requests 32 bytes (its low six bits are 32) and is followed by
            // flushBuffer. For readLength 70 this gives two 0xe0, then 0xc5 and 0xc0 for the last
            // 6. The loop always leaves 1 to 32 bytes for the final commands.
            while (remaining > 32) {
                planned.appendBytes(new byte[] {(byte) 0xe0});
                planned.flushBuffer();
                remaining -= 32;
            }
            if (remaining > 1) {
                planned.appendBytes(new byte[] {(byte) (0xbf + remaining)});
            }
            planned.appendBytes(new byte[] {(byte) 0xc0});
        }
        ArrayList<Byte> commands = (ArrayList<Byte>) planned.primary;
        // Keep room for the stop and end commands in the last packet.
        if (((ArrayList<Byte>) planned.secondary).size() + 2 > MAX_PACKET_BYTES) {
            planned.flushBuffer();
        }
        ((ArrayList<Byte>) planned.secondary).add((byte) 0x75);
        ((ArrayList<Byte>) planned.secondary).add((byte) 0x00);
        // The bytes gathered in secondary, now ending with 0x75 0x00, are appended after primary
        // to form the returned plan.
        Collections2.addAll(commands, (ArrayList<Byte>) planned.secondary);
        return Collections2.toByteArray(commands);
    }

    // Counts the status and data bytes that the device answers to one command packet.
    public static StreamResponseSize parseResponse(final byte[] packet)
            throws I2cTransportException.Protocol {
        // Offset 1 skips the packet's first byte without checking it.
        int commandOffset = 1;
        int writtenBytes = 0;
        int readRequested = 0;
        while (commandOffset < packet.length) {
            final int command = (packet[commandOffset] & 0xff);
            commandOffset++;
            switch (command) {
                case 0x74:
                case 0x75:
                    break;
                case 0x00:
                    // 0x00 stops parsing, so any later bytes in the packet are ignored.
                    return new StreamResponseSize(writtenBytes, readRequested);
                default:
                    if (command >= 0x80 && command < 0xc0) {
                        // Output command: its payload bytes are skipped.
                        final int requested = command & 0x3f;
                        final int length = requested == 0 ? 1 : requested;
                        // Only an output command with zero in its low six bits adds to
                        // writtenBytes, counting one byte; any other output command just skips its
                        // payload.
                        if ((command & 0x3f) == 0) {
                            writtenBytes += length;
                        }
                        commandOffset += length;
                    } else if (command >= 0xc0 && command < 0x100) {
                        // Input command: counts the data bytes that will be answered.
                        final int reserved = command & 0x3f;
                        final int length = reserved == 0 ? 1 : reserved;
                        // An input command adds its low six bits, or 1 when those are zero: 0xc3
                        // adds 3, 0xc0 adds 1 and 0xe0 adds 32.
                        readRequested += length;
                    } else if (command >= 0x60 && command < 0x64) {
                        // These commands carry no payload and add no response bytes.
                    } else {
                        StringsKt.checkRadix(16);
                        throw new I2cTransportException.Protocol(
                                "Unexpected CH341 I2C stream command 0x"
                                        + Integer.toString(command, 16), null);
                    }
                    // An output command whose payload runs past the end of the packet is rejected.
                    if (commandOffset > packet.length) {
                        throw new I2cTransportException.Protocol("Truncated CH341 I2C stream command", null);
                    }
            }
        }
        // The packet ended without an explicit end command.
        return new StreamResponseSize(writtenBytes, readRequested);
    }
}
