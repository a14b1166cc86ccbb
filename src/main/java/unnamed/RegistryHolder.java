package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class RegistryHolder {
    public final Registry registry = new Registry();
    public final AtomicReference current = new AtomicReference();
}
