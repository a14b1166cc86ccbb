package unnamed;

import java.util.ArrayList;

/**
 * Collects the rows a context menu shows: label, icon and click action of each, and separators.
 */
public final class nz {
    public final ArrayList a = new ArrayList();

    public static void b(nz sink, Object label, ComposableContent icon, Object onClick, int mask) {
        sink.a.add(new ValueTriple(label, icon, onClick));
    }
}
