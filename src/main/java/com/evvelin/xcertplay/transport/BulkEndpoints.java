/*
 * Value holder pairing one USB interface with an input and an output endpoint; equality, hashing
 * and text are all built from these three final fields.
 */
package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

public final class BulkEndpoints {
    public final UsbInterface usbInterface;
    public final UsbEndpoint input;
    public final UsbEndpoint output;

    public BulkEndpoints(UsbInterface usbInterface, UsbEndpoint input, UsbEndpoint output) {
        this.usbInterface = usbInterface;
        this.input = input;
        this.output = output;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BulkEndpoints)) {
            return false;
        }
        BulkEndpoints o = (BulkEndpoints) other;
        // Equal only when the interface and both endpoints are equal by equals; a null field in
        // this object throws NullPointerException here, since the constructor accepts nulls.
        return this.usbInterface.equals(o.usbInterface)
                && this.input.equals(o.input)
                && this.output.equals(o.output);
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as (interface*31 + input)*31 + output, e.g. hashes 1, 2, 3
        // give (31+2)*31+3 = 1026, so equal objects hash alike.
        int result = this.usbInterface.hashCode() * 31;
        result = (result + this.input.hashCode()) * 31;
        result = result + this.output.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "BulkEndpoints(usbInterface=" + this.usbInterface
                + ", input=" + this.input
                + ", output=" + this.output
                + ")";
    }
}
