package unnamed;

import java.util.ArrayList;

/**
 * The entries of a context menu being built, in order.
 */
public final class rl1 {
    public final ArrayList<xv2> items = new ArrayList<>();

    public final void a(xv2 item) {
        this.items.add(item);
    }
}
