package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Set;

/**
 * The shared empty map.
 */
public final class EmptyMapping extends AbstractMap implements Serializable {
    public static final EmptyMapping INSTANCE = new EmptyMapping();

    private EmptyMapping() {
    }

    @Override
    public final Set entrySet() {
        return EmptySetValue.INSTANCE;
    }
}
