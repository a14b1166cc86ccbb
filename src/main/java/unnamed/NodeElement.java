/*
 * Modifier element carrying one mapping function: create builds a fresh node with new state, and
 * update gives an existing node the current mapper and refreshes it.
 */
package unnamed;

final class NodeElement extends ModifierNodeElement {
    public final UnaryFunction mapper;

    public NodeElement(UnaryFunction mapper) {
        this.mapper = mapper;
    }

    @Override
    public final ModifierNode create() {
        return new ContentNode(new NodeState(), this.mapper);
    }

    @Override
    public final void update(ModifierNode node) {
        ContentNode contentNode = (ContentNode) node;
        contentNode.mapper = this.mapper;
        contentNode.refresh();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NodeElement)) {
            return false;
        }
        UnaryFunction mapper2 = ((NodeElement) obj).mapper;
        // Mappers compare by identity, so a new lambda instance with the same behaviour counts as
        // a change and triggers update.
        return this.mapper == mapper2;
    }

    @Override
    public final int hashCode() {
        return this.mapper.hashCode();
    }
}
