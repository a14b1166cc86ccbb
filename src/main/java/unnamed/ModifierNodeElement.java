package unnamed;

/**
 * A modifier element that makes a node for the layout that carries it. When the element at the
 * same place is equal to the previous one the node is kept; otherwise update() refreshes it.
 */
public abstract class ModifierNodeElement extends ComposeModifier {
    public ModifierNodeElement() {
        this.elements = new Object[]{this};
    }

    public abstract ModifierNode create();

    public abstract void update(ModifierNode node);
}
