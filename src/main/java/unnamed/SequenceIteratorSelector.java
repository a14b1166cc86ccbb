package unnamed;

/**
 * The function that hands out a sequence's iterator.
 */
public final class SequenceIteratorSelector implements UnaryFunction {
    public static final SequenceIteratorSelector INSTANCE = new SequenceIteratorSelector();

    @Override
    public final Object invoke(Object sequence) {
        return ((IterableSource) sequence).iterator();
    }
}
