// Stands in for a CH341 USB-I2C bridge (its bulk stream protocol) with the emulated MFi coprocessor StandInMfiChip at 0x10 behind it.
package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.mfi.StandInMfiChip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class StandInCh341 implements Ch341Device {
    public final StandInMfiChip chip;
    private final ByteArrayOutputStream answer = new ByteArrayOutputStream();
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private boolean addressNext;
    private boolean reading;
    private boolean present;
    private byte[] readData;
    private int readOffset;

    public StandInCh341(StandInMfiChip chip) {
        this.chip = chip;
    }

    @Override
    public synchronized void write(int timeoutMs, byte[] packet) {
        ByteArrayOutputStream status = new ByteArrayOutputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 1; i < packet.length; i++) {
            int command = packet[i] & 0xff;
            if (command == 0x00) break;
            if (command == 0x74) {
                finishWrite();
                addressNext = true;
            } else if (command == 0x75) {
                finishWrite();
                reading = false;
            } else if (command >= 0x80 && command < 0xc0) {
                int length = (command & 0x3f) == 0 ? 1 : command & 0x3f;
                for (int k = 0; k < length; k++) {
                    int value = packet[++i] & 0xff;
                    boolean ack = take(value);
                    if ((command & 0x3f) == 0) status.write(ack ? 0x00 : 0x80);
                }
            } else if (command >= 0xc0) {
                int length = (command & 0x3f) == 0 ? 1 : command & 0x3f;
                for (int k = 0; k < length; k++) {
                    data.write(readData != null && readOffset < readData.length ? readData[readOffset++] : 0xff);
                }
            }
        }
        answer.reset();
        answer.write(status.toByteArray(), 0, status.size());
        answer.write(data.toByteArray(), 0, data.size());
    }

    /** One byte on the bus: the address after a start, data otherwise; false is a NACK. */
    private boolean take(int value) {
        if (addressNext) {
            addressNext = false;
            present = (value >> 1) == StandInMfiChip.ADDRESS;
            reading = (value & 1) != 0;
            if (present && reading) {
                try {
                    readData = chip.transfer(written.toByteArray(), 4096);
                } catch (IOException e) {
                    readData = null;
                }
                readOffset = 0;
                written.reset();
            }
            return present;
        }
        if (present && !reading) written.write(value);
        return present;
    }

    private void finishWrite() {
        if (present && !reading && written.size() > 1) {
            try {
                chip.transfer(written.toByteArray(), 0);
            } catch (IOException ignored) {
            }
            written.reset();
        }
    }

    @Override
    public synchronized byte[] read(int count, int timeoutMs, boolean statusOnly) {
        byte[] bytes = answer.toByteArray();
        answer.reset();
        return bytes.length <= count ? bytes : java.util.Arrays.copyOf(bytes, count);
    }
}
