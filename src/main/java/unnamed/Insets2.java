package unnamed;

import android.graphics.Insets;

/**
 * Immutable left, top, right and bottom insets in pixels.
 */
public final class Insets2 {
    public static final Insets2 NONE = new Insets2(0, 0, 0, 0);
    public static final Insets2 EMPTY = NONE;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets2 of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return NONE;
        }
        return new Insets2(left, top, right, bottom);
    }

    public static Insets2 of(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /** The larger value of each side. */
    public static Insets2 combine(Insets2 a, Insets2 b) {
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top), Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    public final Insets toPlatform() {
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Insets2)) {
            return false;
        }
        Insets2 o = (Insets2) other;
        return left == o.left && top == o.top && right == o.right && bottom == o.bottom;
    }

    @Override
    public final int hashCode() {
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public final String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }
}
