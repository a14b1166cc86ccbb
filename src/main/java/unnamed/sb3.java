package unnamed;

/**
 * The window insets of a view tree as composables read them: how many views listen (t), the
 * listener (u) and the last insets.
 */
public final class sb3 {
    public int t;
    public final l21 u = new l21(this);
    public WindowInsetsCompat insets;
}
