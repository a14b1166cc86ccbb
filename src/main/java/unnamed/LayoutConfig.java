package unnamed;

public interface LayoutConfig {
}
