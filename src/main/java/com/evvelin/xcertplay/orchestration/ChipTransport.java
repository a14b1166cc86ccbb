package com.evvelin.xcertplay.orchestration;

/** Where the MFi signing happens: this head unit, a CH341 USB-I2C adapter, the board's I2C bus or a remote signer. */
public enum ChipTransport {
    LOCAL,
    USB_CH341,
    I2C,
    REMOTE
}
