package unnamed;

/**
 * Padding at the start and end of a layout in dp: a() the left one, b() the right one for a
 * direction.
 */
public final class ou1 {
    public final float start;
    public final float end;

    public ou1(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public final float a(LayoutDir layoutDirection) {
        return layoutDirection == LayoutDir.Ltr ? this.start : this.end;
    }

    public final float b(LayoutDir layoutDirection) {
        return layoutDirection == LayoutDir.Ltr ? this.end : this.start;
    }
}
