package unnamed;

/**
 * Insets builder from API 35.
 */
public class InsetsImpl35 extends InsetsImpl34 {
    public InsetsImpl35() {
    }

    public InsetsImpl35(WindowInsetsCompat source) {
        super(source);
    }
}
