package unnamed;

import java.util.ArrayList;

/**
 * Keeps the definitions registered with it (g).
 */
public final class h23 {
    public final ArrayList g = new ArrayList();
}
