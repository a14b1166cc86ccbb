package unnamed;

/**
 * Puts a text field's cursor where a press lands: r is the field's selection manager (ay2).
 */
public final class xd {
    public final Object r;

    public xd(ay2 manager) {
        this.r = manager;
    }

    /** Moves the cursor (or, extending, the selection end) to the offset at position. */
    public final void d(jy2 value, long position, boolean extend, Object adjustment) {
        ay2 manager = (ay2) this.r;
        yy2 layout = manager.d != null ? manager.d.d() : null;
        if (layout == null) {
            return;
        }
        android.text.Layout text = layout.a.b.lines.layout;
        int line = text.getLineForVertical((int) Float.intBitsToFloat((int) position));
        int offset = text.getOffsetForHorizontal(line, Float.intBitsToFloat((int) (position >> 32)));
        long selection = extend ? (value.b & 0xFFFFFFFF00000000L) | offset : ((long) offset << 32) | offset;
        manager.d.value = new jy2(value.a, selection);
        if (manager.onValueChange != null) {
            manager.onValueChange.invoke(manager.d.value);
        }
    }
}
