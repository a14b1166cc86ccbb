/*
 * Maps an Integer index to the decimal string of FiskerSupport.readValue(bytes, index, 1); both
 * kind branches give the same result.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.UnaryFunction;

public final class ByteToStringMapper implements UnaryFunction {

    public final int kind;
    public final byte[] bytes;

    public ByteToStringMapper(int kind, byte[] bytes) {
        this.kind = kind;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke(Object obj) {
        // obj must be an Integer, or the cast throws.
        int index = (Integer) obj;
        switch (this.kind) {
            case 0:
                return String.valueOf(FiskerSupport.readValue(this.bytes, index, 1));
            default:
                return String.valueOf(FiskerSupport.readValue(this.bytes, index, 1));
        }
    }
}
