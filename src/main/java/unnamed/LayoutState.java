/*
 * Holds mutable layout flags, sizes, scroll offsets and a pending counter for an owner.
 */
package unnamed;

public final class LayoutState {
    public LayoutOwner owner;
    public boolean isDirty, isEnabled, hasFocus, isVisible;
    public int width, height, scrollX, scrollY, minWidth, pendingCount;
}
