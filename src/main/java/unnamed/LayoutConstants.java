package unnamed;

/**
 * The node property setters for NodeUpdater.set and the start alignment.
 */
public final class LayoutConstants {
    public static final CompositeKeySetter SET_MEASURE_POLICY = new CompositeKeySetter(0);
    public static final CompositeKeySetter SET_LOCAL_MAP = new CompositeKeySetter(1);
    public static final CompositeKeySetter SET_KEY_HASH = new CompositeKeySetter(2);
    public static final CompositeKeySetter SET_MODIFIER = new CompositeKeySetter(3);
    public static final AlignmentRule START = new AlignmentRule(0);
}
