package com.evvelin.xcertplay.airplay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.agreement.X25519Agreement;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.ChaCha20Poly1305;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.params.HKDFParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;

import unnamed.CipherException;
import unnamed.CryptoException;

/**
 * The pairing and stream cryptography: ChaCha20-Poly1305 with 12-byte nonces, X25519, Ed25519,
 * HKDF-SHA-512 with 32-byte keys and SHA-512. The platform's ChaCha20-Poly1305 decrypts when it
 * has one; BouncyCastle does the rest.
 */
public final class CipherHelper {
    public static final CipherHelper INSTANCE = new CipherHelper();
    public static final CipherHelper cipher = INSTANCE;
    public static final CipherHelper aead = INSTANCE;
    /** This thread's platform ChaCha20-Poly1305 as a CipherContext, or null without one. */
    public static final ThreadLocal nativeChaCha = ThreadLocal.withInitial(CipherHelper::openNativeChaCha);
    public static final SecureRandom random = new SecureRandom();

    public static CipherContext openNativeChaCha() {
        for (String name : new String[]{"ChaCha20/Poly1305/NoPadding", "ChaCha20-Poly1305"}) {
            try {
                return new CipherContext(Cipher.getInstance(name));
            } catch (Exception e) {
                // the next name, or none
            }
        }
        return null;
    }

    /** Seals data; the result is the ciphertext followed by the 16-byte tag. */
    public byte[] encrypt(byte[] key, byte[] nonce, byte[] data, byte[] aad) throws CipherException {
        return seal(true, key, nonce, data, aad);
    }

    /** Opens ciphertext plus tag; a wrong key, nonce, tag or aad throws. */
    public byte[] decrypt(byte[] key, byte[] nonce, byte[] data, byte[] aad) throws CipherException {
        CipherContext ctx = (CipherContext) nativeChaCha.get();
        if (ctx != null) {
            try {
                ctx.cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
                ctx.cipher.updateAAD(aad);
                return ctx.cipher.doFinal(data);
            } catch (Exception e) {
                throw new CipherException("ChaCha20-Poly1305 open failed", e);
            }
        }
        return seal(false, key, nonce, data, aad);
    }

    public static byte[] seal(boolean encrypt, byte[] key, byte[] nonce, byte[] data, byte[] aad) throws CipherException {
        ChaCha20Poly1305 engine = new ChaCha20Poly1305();
        try {
            engine.init(encrypt, new AEADParameters(new KeyParameter(key), 128, nonce, aad));
            byte[] out = new byte[engine.getOutputSize(data.length)];
            int length = engine.processBytes(data, 0, data.length, out, 0);
            engine.doFinal(out, length);
            return out;
        } catch (Exception e) {
            throw new CipherException(encrypt ? "ChaCha20-Poly1305 seal failed" : "ChaCha20-Poly1305 open failed", e);
        }
    }

    /** 12-byte nonce: four zero bytes, then the counter little-endian. */
    public static byte[] nonce(long counter) {
        byte[] nonce = new byte[12];
        for (int i = 0; i < 8; i++) {
            nonce[4 + i] = (byte) (counter >>> (8 * i));
        }
        return nonce;
    }

    public static byte[] buildNonce(long counter) {
        return nonce(counter);
    }

    /** 12-byte nonce: four zero bytes, then the label such as "PV-Msg02" in ASCII. */
    public static byte[] nonce(String label) {
        byte[] nonce = new byte[12];
        byte[] text = label.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, nonce, 12 - text.length, text.length);
        return nonce;
    }

    public static X25519KeyPair generateKeyPair() {
        X25519PrivateKeyParameters privateKey = new X25519PrivateKeyParameters(random);
        return new X25519KeyPair(privateKey.getEncoded(), privateKey.generatePublicKey().getEncoded());
    }

    public static byte[] deriveSharedSecret(byte[] privateKey, byte[] peerPublicKey) throws CryptoException {
        if (peerPublicKey.length != 32) {
            throw new CryptoException("X25519 public key of " + peerPublicKey.length + " bytes");
        }
        X25519Agreement agreement = new X25519Agreement();
        agreement.init(new X25519PrivateKeyParameters(privateKey, 0));
        byte[] secret = new byte[agreement.getAgreementSize()];
        agreement.calculateAgreement(new X25519PublicKeyParameters(peerPublicKey, 0), secret, 0);
        return secret;
    }

    /** HKDF-SHA-512 to 32 bytes. */
    public static byte[] hkdf(byte[] secret, byte[] salt, byte[] info) {
        HKDFBytesGenerator generator = new HKDFBytesGenerator(new SHA512Digest());
        generator.init(new HKDFParameters(secret, salt, info));
        byte[] key = new byte[32];
        generator.generateBytes(key, 0, key.length);
        return key;
    }

    public static byte[] deriveKey(byte[] secret, byte[] salt, byte[] info) {
        return hkdf(secret, salt, info);
    }

    public static byte[] hmac(byte[] key, byte[] data) {
        HMac mac = new HMac(new SHA512Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    /** SHA-512 over the parts in order. */
    public static byte[] hash(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ed25519 signature with the 32-byte private seed. */
    public static byte[] sign(byte[] privateKey, byte[] message) {
        Ed25519Signer signer = new Ed25519Signer();
        signer.init(true, new Ed25519PrivateKeyParameters(privateKey, 0));
        signer.update(message, 0, message.length);
        return signer.generateSignature();
    }

    public static boolean verify(byte[] publicKey, byte[] message, byte[] signature) {
        if (publicKey.length != 32 || signature.length != 64) {
            return false;
        }
        Ed25519Signer signer = new Ed25519Signer();
        signer.init(false, new Ed25519PublicKeyParameters(publicKey, 0));
        signer.update(message, 0, message.length);
        return signer.verifySignature(signature);
    }
}
