package unnamed;

/**
 * A node that adds semantics to its layout node.
 */
public interface SemanticsModifier {
    void applySemantics(SemanticsReceiver receiver);

    boolean clearsDescendants();

    boolean mergesDescendants();
}
