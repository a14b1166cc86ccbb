/*
 * Supplies the modifier element that puts two callbacks onto a DualCallbackNode. create builds a
 * new node holding both functions, and update copies them onto a node that already exists. equals
 * compares the two functions by reference, and hashCode mixes their hashes, so two elements are
 * equal only when they hold the very same two function objects.
 */
package unnamed;

final class NodeElement2 extends ModifierNodeElement {
    public final UnaryFunction first;
    public final UnaryFunction second;

    public NodeElement2(UnaryFunction unaryFunction, UnaryFunction unaryFunction2) {
        this.first = unaryFunction;
        this.second = unaryFunction2;
    }

    @Override
    public ModifierNode create() {
        DualCallbackNode node = new DualCallbackNode();
        node.firstCallback = this.first;
        node.secondCallback = this.second;
        return node;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NodeElement2)) return false;
        NodeElement2 that = (NodeElement2) o;
        if (this.first != that.first) return false;
        if (this.second != that.second) return false;
        return true;
    }

    @Override
    public int hashCode() {
        UnaryFunction unaryFunction = this.first;
        // A null function counts as 0. The first hash is multiplied by 31 before the second is
        // added, so swapping the two functions usually changes the result.
        int result = unaryFunction != null ? unaryFunction.hashCode() : 0;
        result = 31 * result;
        UnaryFunction unaryFunction2 = this.second;
        result += unaryFunction2 != null ? unaryFunction2.hashCode() : 0;
        return result;
    }

    @Override
    public void update(ModifierNode modifierNode) {
        // The cast assumes the node came from this element's create; a node of any other type
        // throws ClassCastException.
        DualCallbackNode node = (DualCallbackNode) modifierNode;
        node.firstCallback = this.first;
        node.secondCallback = this.second;
    }
}
