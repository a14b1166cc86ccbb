// Stands in for the MFi authentication coprocessor (3.0, ECC): its version, certificate and challenge/signature registers, signing with a key made at start.
package com.evvelin.xcertplay.mfi;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

public final class StandInMfiChip {
    public static final int ADDRESS = 0x10;
    public final KeyPair key;
    public final byte[] certificate;
    private byte[] challenge = new byte[0];
    private byte[] signature = new byte[0];
    private int status;

    public StandInMfiChip() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            key = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        certificate = key.getPublic().getEncoded();
    }

    /** One combined transaction: the first written byte selects the register, the rest is written to it. */
    public synchronized byte[] transfer(byte[] write, int readLength) throws IOException {
        if (write.length == 0) throw new IOException("EINVAL");
        int register = write[0] & 0xff;
        if (write.length > 1) {
            if (readLength != 0) throw new IOException("EINVAL");
            write(register, Arrays.copyOfRange(write, 1, write.length));
            return new byte[0];
        }
        return read(register, readLength);
    }

    private void write(int register, byte[] data) throws IOException {
        switch (register) {
            case 0x20: return;
            case 0x21: challenge = data; return;
            case 0x10:
                if (data[0] != 1) throw new IOException("EIO");
                signature = sign(challenge);
                status = 0x10;
                return;
            default: throw new IOException("EIO");
        }
    }

    private byte[] read(int register, int length) {
        byte[] value;
        switch (register) {
            case 0x00: value = new byte[]{0x07, 0x01, 0x03, 0x00}; break;
            case 0x10: value = new byte[]{(byte) status}; break;
            case 0x11: value = u16(signature.length); break;
            case 0x12: value = signature; break;
            case 0x30: value = u16(certificate.length); break;
            default:
                if (register >= 0x31 && register <= 0x3a) {
                    int from = (register - 0x31) * 128;
                    value = Arrays.copyOfRange(certificate, Math.min(from, certificate.length), certificate.length);
                } else if (register <= 0x03) {
                    value = Arrays.copyOfRange(new byte[]{0x07, 0x01, 0x03, 0x00}, register, 4);
                } else {
                    value = new byte[0];
                }
        }
        return Arrays.copyOf(value, length);
    }

    private static byte[] u16(int value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    /** ECDSA P-256 over the challenge, as the 64-byte r||s pair. */
    private byte[] sign(byte[] data) throws IOException {
        try {
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initSign((ECPrivateKey) key.getPrivate());
            signer.update(data);
            byte[] der = signer.sign();
            int rLength = der[3];
            BigInteger r = new BigInteger(Arrays.copyOfRange(der, 4, 4 + rLength));
            BigInteger s = new BigInteger(Arrays.copyOfRange(der, 6 + rLength, der.length));
            byte[] out = new byte[64];
            byte[] rb = r.toByteArray();
            byte[] sb = s.toByteArray();
            System.arraycopy(rb, Math.max(0, rb.length - 32), out, 32 - Math.min(32, rb.length), Math.min(32, rb.length));
            System.arraycopy(sb, Math.max(0, sb.length - 32), out, 64 - Math.min(32, sb.length), Math.min(32, sb.length));
            return out;
        } catch (Exception e) {
            throw new IOException("EIO", e);
        }
    }
}
