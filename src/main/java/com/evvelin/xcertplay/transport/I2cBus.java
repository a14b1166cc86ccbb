package com.evvelin.xcertplay.transport;

public interface I2cBus {
    /**
     * Transfers length bytes of data starting at offset; failures throw I2cTransportException.
     */
    byte[] transfer(byte[] data, int offset, int length) throws I2cTransportException;
}
