package unnamed;

public final class ThemeControls {
}
