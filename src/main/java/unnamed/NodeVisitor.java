package unnamed;

public interface NodeVisitor {
    void visit(ModifierNode node);
}
