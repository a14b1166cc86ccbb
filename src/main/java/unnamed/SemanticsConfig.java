package unnamed;

import java.util.LinkedHashMap;

/**
 * Semantics properties collected from the nodes of a layout node.
 */
public final class SemanticsConfig implements SemanticsReceiver {
    public final LinkedHashMap properties = new LinkedHashMap();
    public boolean merging;
    public boolean clearing;
}
