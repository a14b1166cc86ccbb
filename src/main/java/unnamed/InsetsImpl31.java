package unnamed;

/**
 * Insets builder from API 31.
 */
public class InsetsImpl31 extends InsetsImpl30 {
    public InsetsImpl31() {
    }

    public InsetsImpl31(WindowInsetsCompat source) {
        super(source);
    }
}
