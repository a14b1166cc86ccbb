package unnamed;

/** Collects a text cue's values; build() makes the CueItem. Unset values as in CueItem. */
public final class CueBuilder {
    public CharSequence text;
    public float line = -3.4028235E38F;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -3.4028235E38F;
    public float size = -3.4028235E38F;
    public float textSize = -3.4028235E38F;
    public int textSizeType = Integer.MIN_VALUE;
    public int verticalType = Integer.MIN_VALUE;

    public CueItem build() {
        return new CueItem(text, null, null, null, line, lineType, lineAnchor, position, Integer.MIN_VALUE,
                textSizeType, textSize, size, -3.4028235E38F, false, -16777216, verticalType, 0.0F, 0);
    }
}
