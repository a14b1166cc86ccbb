package com.evvelin.xcertplay.transport;

public interface I2cBus extends AutoCloseable {
    /**
     * Writes data to the 7-bit address, then reads length bytes from it in the same transaction;
     * failures throw I2cTransportException.
     */
    byte[] transfer(byte[] data, int address, int length) throws I2cTransportException;

    @Override
    default void close() {
    }
}
