package unnamed;

/**
 * The node of a clickable modifier: the presses going on (by key, and the current pointer press)
 * and the source interactions are reported to.
 */
public final class ClickableNode extends ModifierNode {
    public final KeyPressTable keyPresses = new KeyPressTable();
    public Object interactionSource;
    public PressEvent currentPress;
    public boolean interactionsEnabled = true;
    public ResultProvider scope;

    public final void enableInteractions() {
        this.interactionsEnabled = true;
    }

    public final ResultProvider getCoroutineScope() {
        return this.scope;
    }
}
