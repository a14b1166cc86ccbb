package com.evvelin.xcertplay.airplay.mfi4;

import unnamed.CurveDomain;
import unnamed.CurvePoint;

/** The curve of the MFi 4 mutual authentication's ECDH: NIST P-256. */
public final class Mfi4Crypto {
    public static final CurveDomain DOMAIN = new CurveDomain("secp256r1");

    /** A peer's public key, uncompressed or compressed SEC 1 encoding. */
    public static CurvePoint decodePoint(byte[] encoded) {
        return DOMAIN.curve.decodePoint(encoded);
    }
}
