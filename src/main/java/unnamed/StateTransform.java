package unnamed;

/**
 * Kind 15 keeps a dragged content offset inside its layout: the offset is clamped per axis to
 * [0, layout size - content size]. The result pairs the offset asked for with the one applied.
 */
public final class StateTransform implements UnaryFunction {
    public final int kind;
    public final MutableState size;
    public final MutableState layoutSize;

    public StateTransform(int kind, MutableState size, MutableState layoutSize) {
        this.kind = kind;
        this.size = size;
        this.layoutSize = layoutSize;
    }

    @Override
    public final Object invoke(Object offset) {
        long point = ((PackedVec2Alt2) offset).packed;
        long content = ((PackedVec2Alt2) this.size.getValue()).packed;
        long layout = ((PackedVec2Alt2) this.layoutSize.getValue()).packed;
        float x = clamp(Float.intBitsToFloat((int) (point >> 32)), Float.intBitsToFloat((int) (layout >> 32)) - Float.intBitsToFloat((int) (content >> 32)));
        float y = clamp(Float.intBitsToFloat((int) point), Float.intBitsToFloat((int) layout) - Float.intBitsToFloat((int) content));
        long clamped = ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
        return new Pair3(offset, new PackedVec2Alt2(clamped));
    }

    private static float clamp(float value, float max) {
        return Math.min(Math.max(value, 0.0f), Math.max(max, 0.0f));
    }
}
