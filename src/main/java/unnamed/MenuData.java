package unnamed;

import java.util.List;

/**
 * The entries a context menu shows.
 */
public final class MenuData {
    public final List items;

    public MenuData(List items) {
        this.items = items;
    }
}
