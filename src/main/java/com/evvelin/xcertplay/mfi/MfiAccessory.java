package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.transport.I2cTransportException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

/** What authenticates the accessory to the iPhone: its certificate and its signature over a challenge. */
public interface MfiAccessory {
    byte[] certificate() throws MfiInvalidDataException, I2cTransportException;

    byte[] sign(byte[] challenge) throws MfiAuthenticationFailedException, MfiInvalidDataException, I2cTransportException,
            InvalidKeyException, NoSuchAlgorithmException, SignatureException;

    MfiType type();
}
