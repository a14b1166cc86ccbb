package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the crypto service constraints that ciphers and key agreements check on creation. */
public final class CipherRegistry {
    public static final AtomicReference FACTORY = new AtomicReference(new CipherFactory());
}
