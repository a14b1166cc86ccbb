package com.evvelin.xcertplay.orchestration;

/**
 * What one I2C address answered to a read of the coprocessor's first four registers (device
 * version, firmware version, protocol major and minor), or why it did not.
 */
public final class MfiCandidateProbe {
    public final int address;
    public final byte[] registers;
    public final String error;

    public MfiCandidateProbe(int address, byte[] registers, String error) {
        this.address = address;
        this.registers = registers;
        this.error = error;
    }

    public final boolean responded() {
        return registers != null && registers.length >= 4;
    }

    public final int protocolMajor() {
        return responded() ? registers[2] & 0xff : -1;
    }

    public final String describe() {
        if (!responded()) {
            return "no answer" + (error == null ? "" : " (" + error + ")");
        }
        return "deviceVersion=" + (registers[0] & 0xff) + " firmware=" + (registers[1] & 0xff) + " protocol=" + (registers[2] & 0xff) + "." + (registers[3] & 0xff);
    }
}
