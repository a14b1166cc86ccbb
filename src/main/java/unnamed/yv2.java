package unnamed;

import java.util.List;

/**
 * The entries of a context menu.
 */
public final class yv2 {
    public final List a;

    public yv2(List items) {
        this.a = items;
    }
}
