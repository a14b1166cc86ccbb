/*
 * Wraps a CCM authenticated cipher with a 16-byte block and a 16-byte MAC. The two-array
 * constructor puts the key in hexDigits and the nonce in hexDecodeTable, and process runs one
 * whole input through a new CcmMode built from them. Each process call creates its own Builder,
 * CcmMode and buffers, so no cipher state is kept between calls. The no-argument constructor
 * instead fills the same two arrays as a digit table and its reverse lookup.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class CcmCipher {
    public final byte[] hexDecodeTable;
    public final byte[] hexDigits;

    public CcmCipher() {
        this.hexDigits = new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
        this.hexDecodeTable = new byte[128];
        // Every slot starts at -1 so characters outside the digit set read as invalid; the next
        // loop then overwrites only the digit slots with their index.
        for (int i = 0; i < 128; i++) {
            this.hexDecodeTable[i] = -1;
        }
        for (int i = 0; i < this.hexDigits.length; i++) {
            this.hexDecodeTable[this.hexDigits[i]] = (byte) i;
        }
        // upper-case hex letters decode like the lower-case ones
        this.hexDecodeTable['A'] = this.hexDecodeTable['a'];
        this.hexDecodeTable['B'] = this.hexDecodeTable['b'];
        this.hexDecodeTable['C'] = this.hexDecodeTable['c'];
        this.hexDecodeTable['D'] = this.hexDecodeTable['d'];
        this.hexDecodeTable['E'] = this.hexDecodeTable['e'];
        this.hexDecodeTable['F'] = this.hexDecodeTable['f'];
    }

    /**
     * For kind 2 both arrays are copied, and each must be non-empty; the checks run only after
     * both copies exist. For any other kind, first is kept as the caller's own array, so later
     * writes to it show up in hexDigits, while second is copied.
     */
    public CcmCipher(int kind, byte[] first, byte[] second) {
        switch (kind) {
            case 2: {
                byte[] leaf = this.hexDigits = Arrays.copyOf(first, first.length);
                byte[] intermediate = this.hexDecodeTable = Arrays.copyOf(second, second.length);
                if (leaf.length == 0) {
                    Logger.fail("BAA leaf certificate must not be empty");
                    throw null;
                }
                if (intermediate.length == 0) {
                    Logger.fail("BAA intermediate certificate must not be empty");
                    throw null;
                }
                return;
            }
            default:
                this.hexDigits = first;
                this.hexDecodeTable = Arrays.copyOf(second, second.length);
                return;
        }
    }

    public byte[] process(boolean encryptMode, byte[] key, byte[] input) throws IOException {
        Builder builder = new Builder();
        builder.state = null;
        ((CipherFactory) CipherRegistry.FACTORY.get()).getClass();
        CcmMode ccmCipher = new CcmMode();
        OutputBuffer associatedBuffer = ccmCipher.associatedText = new OutputBuffer(0, (byte) 0);
        OutputBuffer dataBuffer = new OutputBuffer(0, (byte) 0);
        ccmCipher.data = dataBuffer;
        ccmCipher.engine = builder;
        ccmCipher.blockSize = 16;
        ccmCipher.macBlock = new byte[16];
        // The key argument of process is not the cipher key: hexDigits supplies the key,
        // hexDecodeTable the nonce, and the key argument becomes the initial associated text.
        KeyBytes keyParam = new KeyBytes(this.hexDigits.length, this.hexDigits);
        byte[] nonceSource = ByteCopies.cloneOf(this.hexDecodeTable);
        byte[] associatedText = ByteCopies.cloneOf(key);
        ccmCipher.forEncryption = encryptMode;
        byte[] nonce = ByteCopies.cloneOf(nonceSource);
        ccmCipher.initialAssociatedText = ByteCopies.cloneOf(associatedText);
        ccmCipher.macSize = 16;
        byte[] keyBytes = keyParam.key;
        if (encryptMode && ccmCipher.nonce != null && Arrays.equals(ccmCipher.nonce, nonce) && Arrays.equals(ccmCipher.lastKey, keyBytes)) {
            Logger.fail("cannot reuse nonce for CCM encryption");
            return null;
        } else {
            ccmCipher.nonce = nonce;
            ccmCipher.keyParam = keyParam;
            ccmCipher.lastKey = keyBytes;
            // Only nonces of 7 to 13 bytes are accepted; otherwise Logger.fail is called, and null
            // is returned if that call comes back.
            if (nonce != null && nonce.length >= 7 && nonce.length <= 13) {
                associatedBuffer.reset();
                dataBuffer.reset();
                // Sizing with the 16-byte MAC: encrypting 20 bytes gives a 36-byte buffer,
                // decrypting 20 gives 4, and decrypting fewer than 16 gives 0.
                int length = input.length;
                int total = dataBuffer.size() + length;
                boolean forEncryption = ccmCipher.forEncryption;
                int macSize = ccmCipher.macSize;
                // encryption appends the MAC, decryption strips it
                byte[] outputBuffer = new byte[forEncryption ? total + macSize : total < macSize ? 0 : total - macSize];
                try {
                    int inputLength = input.length;
                    if (input.length < inputLength) {
                        throw new InputLengthException("Input buffer too short");
                    }
                    dataBuffer.write(input, 0, inputLength);
                    // The int returned by doFinal becomes the copy length, so the result is cut to
                    // the bytes actually produced; any CipherException yields null rather than an
                    // exception.
                    return Arrays.copyOf(outputBuffer, ccmCipher.doFinal(0, outputBuffer));
                } catch (CipherException ex) {
                    return null;
                }
            }
            Logger.fail("nonce must have length from 7 to 13 octets");
            return null;
        }
    }
}
