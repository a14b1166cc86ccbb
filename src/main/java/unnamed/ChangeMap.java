package unnamed;

import java.util.HashMap;

/**
 * Pending changes of a composition, keyed by scope.
 */
public class ChangeMap extends HashMap {
}
