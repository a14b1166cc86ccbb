package unnamed;

/**
 * Focus changes being made: nodes removed meanwhile and listeners still to be told.
 */
public final class FocusTransaction {
    public final FocusOwner owner;
    public final FlatObjectSet removedNodes = new FlatObjectSet();
    public final FlatObjectSet listeners = new FlatObjectSet();
    public boolean processing;

    public FocusTransaction(FocusOwner owner) {
        this.owner = owner;
    }
}
