package unnamed;

/**
 * Insets builder below API 29; it copies the given insets, or starts from none.
 */
public class InsetsImplBase extends InsetsImpl {
    public InsetsImplBase() {
        super(null);
    }

    public InsetsImplBase(WindowInsetsCompat source) {
        super(source.a());
    }
}
