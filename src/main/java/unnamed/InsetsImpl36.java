package unnamed;

/**
 * Insets builder from API 36.
 */
public class InsetsImpl36 extends InsetsImpl35 {
    public InsetsImpl36() {
    }

    public InsetsImpl36(WindowInsetsCompat source) {
        super(source);
    }
}
