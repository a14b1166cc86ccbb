package unnamed;

import java.util.HashMap;

/** Public keys of the paired devices, by device id. */
public final class CredentialStore {
    public final HashMap publicKeys = new HashMap();
}
