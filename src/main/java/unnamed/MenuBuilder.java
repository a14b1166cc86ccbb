package unnamed;

import java.util.ArrayList;

/**
 * The entries of a text context menu being built.
 */
public final class MenuBuilder {
    public final ArrayList<xv2> items = new ArrayList<>();
}
