package unnamed;

/**
 * Insets builder from API 34, which adds the system overlays type (512).
 */
public class InsetsImpl34 extends InsetsImpl31 {
    public InsetsImpl34() {
    }

    public InsetsImpl34(WindowInsetsCompat source) {
        super(source);
    }

    @Override
    public int knownTypes() {
        return 0x3FF;
    }
}
