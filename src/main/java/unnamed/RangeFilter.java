package unnamed;

/** Kind 10 keeps the ranges of a styled text that carry character styles, not paragraph styles. */
public final class RangeFilter implements UnaryFunction {
    public final int kind;

    public RangeFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object range) {
        return !(((SpanRange) range).item instanceof ParagraphStyleSpec);
    }
}
