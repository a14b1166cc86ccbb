package unnamed;

/**
 * A backdrop: what lies behind a layout, drawn into another layout's draw target at the place
 * the coordinates give.
 */
public interface LayoutScope {
    boolean isEnabled();

    void draw(DrawTarget drawTarget, Placement placement, Coordinates coordinates, UnaryFunction callback);
}
