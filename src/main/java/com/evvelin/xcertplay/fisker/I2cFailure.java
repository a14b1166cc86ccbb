/*
import unnamed.xs1;
 * FiskerSupport subtype carrying an I2C failure message; equality and hash use only the message,
 * and toString prints I2cFailed(message=...).
 */
package com.evvelin.xcertplay.fisker;
import unnamed.xs1;


public final class I2cFailure extends com.evvelin.xcertplay.fisker.FiskerSupport {

    public final String message;

    public I2cFailure(String message) {
        this.message = message;
    }

    @Override
    public final String toString() {
        return xs1.j("I2cFailed(message=", this.message, ")");
    }

    @Override
    public final int hashCode() {
        // message must not be null, because hashCode and equals call its methods directly.
        return this.message.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof I2cFailure) && this.message.equals(((I2cFailure) obj).message);
        }
        return true;
    }
}
