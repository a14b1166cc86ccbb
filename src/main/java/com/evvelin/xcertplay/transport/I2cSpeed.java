package com.evvelin.xcertplay.transport;

/** CH341 I2C clock settings: commandCode is the stream command that selects frequencyHz. */
public enum I2cSpeed {
    KHZ_20(0x60, 20_000),
    KHZ_100(0x61, 100_000),
    KHZ_400(0x62, 400_000),
    KHZ_750(0x63, 750_000);

    public final int commandCode;
    public final int frequencyHz;

    I2cSpeed(int commandCode, int frequencyHz) {
        this.commandCode = commandCode;
        this.frequencyHz = frequencyHz;
    }
}
