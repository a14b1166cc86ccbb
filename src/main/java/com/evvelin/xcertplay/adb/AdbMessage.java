/*
 * Holds one ADB packet as a command, two argument words and a payload; the constructor takes the
 * payload before arg1, so its parameters are not in field order.
 */
package com.evvelin.xcertplay.adb;

public final class AdbMessage {
    public final int arg0;
    public final int arg1;
    public final byte[] payload;
    public final int command;

    public AdbMessage(int command, int arg0, byte[] payload, int arg1) {
        this.command = command;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.payload = payload;
    }
}
