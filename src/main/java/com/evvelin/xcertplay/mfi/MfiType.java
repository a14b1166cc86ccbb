package com.evvelin.xcertplay.mfi;

/**
 * The kind of accessory certificate: MFI is a coprocessor certificate sent as parameter 0 of the
 * iAP2 certificate message, BAA a certificate that is already an encoded iAP2 parameter set.
 */
public enum MfiType {
    MFI,
    BAA
}
