package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Static helpers: set arithmetic, column lookup in a query result, rectangles and clipping. */
public abstract class lk2 {
    /** The set with the elements added, in order. */
    public static Set L(Set set, Collection elements) {
        LinkedHashSet result = new LinkedHashSet(set);
        result.addAll(elements);
        return result;
    }

    /** The set with element added. */
    public static Set M(Set set, Object element) {
        LinkedHashSet result = new LinkedHashSet(set);
        result.add(element);
        return result;
    }

    /** The set without element. */
    public static Set C(Set set, Object element) {
        LinkedHashSet result = new LinkedHashSet(set);
        result.remove(element);
        return result;
    }

    /** A set of one element. */
    public static Set T(Object element) {
        LinkedHashSet result = new LinkedHashSet();
        result.add(element);
        return result;
    }

    /** The index of the named column of the statement's result; the column must exist. */
    public static int r(pb2 statement, String name) {
        int count = statement.getColumnCount();
        for (int index = 0; index < count; index++) {
            if (name.equals(statement.getColumnName(index))) {
                return index;
            }
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist");
    }

    /** The rectangle at offset with size, both packed as two floats (x or width high). */
    public static Rect4 d(long offset, long size) {
        float left = Float.intBitsToFloat((int) (offset >> 32));
        float top = Float.intBitsToFloat((int) offset);
        return new Rect4(left, top, left + Float.intBitsToFloat((int) (size >> 32)), top + Float.intBitsToFloat((int) size));
    }

    /** Clips the canvas to the inside of the outline, for the border stroke drawn next. */
    public static void k(bo canvas, hi1 outline, v8 border) {
        canvas.canvas.clipPath(((ShapeOutline) outline).path);
    }
}
