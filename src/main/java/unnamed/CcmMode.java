package unnamed;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CCMBlockCipher;
import org.bouncycastle.crypto.modes.CCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * AES-CCM state as CcmCipher sets it up: key, nonce, MAC size and initial associated text, with
 * the further associated text and the data collected in two buffers. doFinal hands the work on
 * to BouncyCastle's CCM cipher. engine is the block cipher object the caller made; AES is used.
 */
public final class CcmMode {
    public OutputBuffer associatedText;
    public OutputBuffer data;
    public Object engine;
    public int blockSize;
    public byte[] macBlock;
    public boolean forEncryption;
    public byte[] initialAssociatedText;
    public int macSize;
    public byte[] nonce;
    public KeyBytes keyParam;
    public byte[] lastKey;

    /** Writes the ciphertext and MAC (or the checked plaintext) at outOff and returns its length. */
    public int doFinal(int outOff, byte[] out) throws CipherException {
        CCMModeCipher cipher = CCMBlockCipher.newInstance(AESEngine.newInstance());
        cipher.init(forEncryption, new AEADParameters(new KeyParameter(keyParam.key), macSize * 8, nonce, initialAssociatedText));
        byte[] aad = associatedText.toByteArray();
        byte[] input = data.toByteArray();
        cipher.processAADBytes(aad, 0, aad.length);
        try {
            int length = cipher.processBytes(input, 0, input.length, out, outOff);
            length += cipher.doFinal(out, outOff + length);
            macBlock = cipher.getMac();
            return length;
        } catch (InvalidCipherTextException e) {
            throw new CipherException(e.getMessage(), e);
        } finally {
            associatedText.reset();
            data.reset();
        }
    }
}
