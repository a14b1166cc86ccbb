/*
 * Holds the two USB interfaces and three endpoints of one NCM function as an immutable value with
 * field-by-field equality.
 */
package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import unnamed.ContentEquality;

/** Endpoint set for one NCM function. */
public final class NcmFunction {
   public final UsbInterface controlInterface;
   public final UsbInterface dataInterface;
   public final UsbEndpoint statusInEndpoint;
   public final UsbEndpoint bulkInEndpoint;
   public final UsbEndpoint bulkOutEndpoint;

   public NcmFunction(UsbInterface control, UsbInterface data, UsbEndpoint statusIn, UsbEndpoint bulkIn, UsbEndpoint bulkOut) {
       // getClass makes construction throw NullPointerException if bulkIn or bulkOut is null.
       // control and data are not checked here, though hashCode and equals call methods on them.
       bulkIn.getClass();
       bulkOut.getClass();
       this.controlInterface = control;
       this.dataInterface = data;
       this.statusInEndpoint = statusIn;
       this.bulkInEndpoint = bulkIn;
       this.bulkOutEndpoint = bulkOut;
   }

    public int hashCode() {
        // Fields combine in declaration order with the 31 multiplier, the same order equals checks
        // them. statusInEndpoint is the only field guarded for null and contributes 0 in that
        // case.
        return (((controlInterface.hashCode() * 31 
        + dataInterface.hashCode()) * 31 
        + (statusInEndpoint == null ? 0 : statusInEndpoint.hashCode())) * 31 
        + bulkInEndpoint.hashCode()) * 31 
        + bulkOutEndpoint.hashCode();
    }

    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj instanceof NcmFunction) {
            NcmFunction ncmFunction = (NcmFunction)obj;
            // Interfaces are compared with their own equals, while endpoints go through
            // ContentEquality.equal, which receives the possibly null statusIn.
            if (controlInterface.equals(ncmFunction.controlInterface) 
            && dataInterface.equals(ncmFunction.dataInterface)
            && ContentEquality.equal(statusInEndpoint, ncmFunction.statusInEndpoint) 
            && ContentEquality.equal(bulkInEndpoint, ncmFunction.bulkInEndpoint)
            && ContentEquality.equal(bulkOutEndpoint, ncmFunction.bulkOutEndpoint)) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public String toString() {
        return "NcmFunction(control=" + this.controlInterface + ", data=" + this.dataInterface + ", statusIn=" + this.statusInEndpoint + ", bulkIn=" + this.bulkInEndpoint + ", bulkOut=" + this.bulkOutEndpoint + ")";
    }
}
