package unnamed;

/** A cipher key with its nonce. The kind argument is not used. */
public final class KeyNonce {
    public final byte[] key;
    public final byte[] nonce;

    public KeyNonce(int kind, byte[] key, byte[] nonce) {
        this.key = key;
        this.nonce = nonce;
    }
}
