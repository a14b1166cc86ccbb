package com.evvelin.xcertplay.airplay;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;

/**
 * The receiver's long-term pairing identity: its id and Ed25519 key pair (32-byte seed and public
 * key).
 */
public final class AirPlayIdentity {
    public final String deviceId;
    public final byte[] publicKey;
    public final byte[] privateKey;

    public AirPlayIdentity(String deviceId, byte[] publicKey, byte[] privateKey) {
        this.deviceId = deviceId;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    /** A new identity with a fresh key pair. */
    public static AirPlayIdentity generate(String deviceId) {
        Ed25519PrivateKeyParameters key = new Ed25519PrivateKeyParameters(CipherHelper.random);
        return new AirPlayIdentity(deviceId, key.generatePublicKey().getEncoded(), key.getEncoded());
    }

    /** The identity of a stored seed. */
    public static AirPlayIdentity fromSeed(String deviceId, byte[] privateKey) {
        Ed25519PrivateKeyParameters key = new Ed25519PrivateKeyParameters(privateKey, 0);
        return new AirPlayIdentity(deviceId, key.generatePublicKey().getEncoded(), privateKey);
    }

    @Override
    public String toString() {
        return "AirPlayIdentity(deviceId=" + deviceId + ", publicKey=" + Hex.toHexString(publicKey) + ")";
    }
}
