package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.TaskRunner;
import com.evvelin.xcertplay.transport.I2cBus;
import com.evvelin.xcertplay.transport.I2cTransportException;

import java.io.ByteArrayOutputStream;

import unnamed.Task;

/**
 * The MFi authentication coprocessor at one I2C address. Registers: 0x02 protocol major version,
 * 0x10 authentication control and status, 0x11/0x12 signature length and data, 0x20/0x21
 * challenge length and data, 0x30/0x31.. certificate length and data (pages of 128 bytes).
 * The chip sleeps between accesses and NACKs the first one, so every access is tried again.
 */
public final class CoprocessorSession implements MfiAccessory {
    public static final int REG_PROTOCOL_MAJOR = 0x02;
    public static final int REG_AUTH_CONTROL = 0x10;
    public static final int REG_SIGNATURE_LENGTH = 0x11;
    public static final int REG_SIGNATURE = 0x12;
    public static final int REG_CHALLENGE_LENGTH = 0x20;
    public static final int REG_CHALLENGE = 0x21;
    public static final int REG_CERTIFICATE_LENGTH = 0x30;
    public static final int REG_CERTIFICATE = 0x31;
    /** Control value that starts signature generation, and the status the chip reports when done. */
    public static final int START_SIGNATURE = 1;
    public static final int SIGNATURE_DONE = 1;
    public static final int ATTEMPTS = 20;

    public final I2cBus bus;
    public final int address;

    public CoprocessorSession(I2cBus bus, int address) {
        this.bus = bus;
        this.address = address;
    }

    /** The authentication protocol major version, or null when the chip does not answer. */
    public Integer getProtocolMajor() {
        try {
            return read(REG_PROTOCOL_MAJOR, 1)[0] & 0xff;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public MfiType type() {
        return MfiType.MFI;
    }

    @Override
    public synchronized byte[] certificate() throws MfiInvalidDataException, I2cTransportException {
        int length = readLength(REG_CERTIFICATE_LENGTH);
        if (length == 0 || length > 10 * 128) {
            throw new MfiInvalidDataException("Certificate length " + length + " is out of range", null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        for (int page = 0; out.size() < length; page++) {
            out.write(read(REG_CERTIFICATE + page, Math.min(128, length - out.size())), 0, Math.min(128, length - out.size()));
        }
        return out.toByteArray();
    }

    @Override
    public synchronized byte[] sign(byte[] challenge) throws MfiAuthenticationFailedException, MfiInvalidDataException,
            I2cTransportException {
        write(REG_CHALLENGE_LENGTH, new byte[]{(byte) (challenge.length >>> 8), (byte) challenge.length});
        write(REG_CHALLENGE, challenge);
        write(REG_AUTH_CONTROL, new byte[]{START_SIGNATURE});
        // The chip NACKs while it computes; bits 4..6 of the status then report the result and
        // bit 7 flags an error.
        int status = -1;
        for (int wait = 0; status < 0; wait++) {
            try {
                status = read(REG_AUTH_CONTROL, 1)[0] & 0xff;
            } catch (I2cTransportException.Nack busy) {
                if (wait >= 100) throw busy;
                pause();
            }
        }
        if ((status & 0x80) != 0 || ((status >> 4) & 0x07) != SIGNATURE_DONE) {
            throw new MfiAuthenticationFailedException("Coprocessor signature failed, status 0x" + Integer.toHexString(status), null);
        }
        int length = readLength(REG_SIGNATURE_LENGTH);
        if (length == 0 || length > 128) {
            throw new MfiInvalidDataException("Signature length " + length + " is out of range", null);
        }
        return read(REG_SIGNATURE, length);
    }

    public final int readLength(int register) throws MfiInvalidDataException, I2cTransportException {
        byte[] bytes = read(register, 2);
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }

    public final byte[] read(int register, int length) throws MfiInvalidDataException, I2cTransportException {
        byte[] data = (byte[]) retry(new Task() {
            @Override
            public Object invoke() {
                try {
                    return bus.transfer(new byte[]{(byte) register}, address, length);
                } catch (I2cTransportException e) {
                    throw sneaky(e);
                }
            }
        });
        if (data.length != length) {
            throw new MfiInvalidDataException("Register 0x" + Integer.toString(register, 16) + " returned " + data.length
                    + " bytes; expected " + length, null);
        }
        return data;
    }

    /** Writes data to the register; the chip must return nothing. */
    public final void write(int register, byte[] data) throws MfiInvalidDataException, I2cTransportException {
        byte[] payload = new byte[data.length + 1];
        payload[0] = (byte) register;
        System.arraycopy(data, 0, payload, 1, data.length);
        retry(new TaskRunner(this, payload, register, 2));
    }

    /** Runs the access until the chip acknowledges it or the attempts run out. */
    private Object retry(Task access) throws MfiInvalidDataException, I2cTransportException {
        for (int attempt = 1; ; attempt++) {
            try {
                return access.invoke();
            } catch (Throwable thrown) {
                if (!(thrown instanceof I2cTransportException.Nack) || attempt >= ATTEMPTS) {
                    if (thrown instanceof I2cTransportException) throw (I2cTransportException) thrown;
                    if (thrown instanceof MfiInvalidDataException) throw (MfiInvalidDataException) thrown;
                    throw sneaky(thrown);
                }
            }
            pause();
        }
    }

    private static void pause() throws I2cTransportException {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new I2cTransportException.DeviceUnavailable("Interrupted while waiting for the MFi coprocessor", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
