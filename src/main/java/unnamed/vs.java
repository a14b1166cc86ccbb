package unnamed;

/** Kind 2 yields the element after the given one by asking the source task again. */
public final class vs implements UnaryFunction {
    public final int kind;
    public final Task next;

    public vs(int kind, Task next) {
        this.kind = kind;
        this.next = next;
    }

    @Override
    public final Object invoke(Object previous) {
        return this.next.invoke();
    }
}
