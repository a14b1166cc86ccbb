/*
 * Child threads inherit a HashMap copy of the parent's map, so later changes stay separate; null
 * stays null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class InheritableMapLocal extends InheritableThreadLocal {

    @Override
    public final Object childValue(Object parentValue) {
        Object copy = null;
        Map map = (Map)parentValue;
        if (map != null) {
            copy = new HashMap(map);
        }

        return copy;
    }
}
