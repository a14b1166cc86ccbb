package unnamed;

import java.util.AbstractSet;

/**
 * Base of the set views.
 */
public abstract class SetBase extends AbstractSet {
}
