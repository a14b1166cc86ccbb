package unnamed;

/**
 * What an attached modifier node looks up: the layout node that carries it.
 */
public final class NodeLookups {
    public static Object lookup(ModifierNode node) {
        return node.layoutNode;
    }
}
