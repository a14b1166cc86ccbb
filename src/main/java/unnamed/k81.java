package unnamed;

/**
 * The state of a text field as drawn: its value, layout, the two highlighted ranges (A, B, of
 * ez2), the paint (y) and colour (z) of the selection highlight, and what runs its IME action (x).
 */
public final class k81 {
    public jy2 value = new jy2(new zb(""), 0L);
    public yy2 layoutResult;
    public final MutableState A = MutableState.mutableStateOf(new ez2(0L));
    public final MutableState B = MutableState.mutableStateOf(new ez2(0L));
    public final PaintHolder y = new PaintHolder();
    public long z = ColorValue.withAlpha(ColorValue.BLACK, 0.4F);
    public g00 x = new g00(null);

    public final yy2 d() {
        return this.layoutResult;
    }
}
