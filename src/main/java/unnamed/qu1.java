/*
 * Immutable padding in start, top, end and bottom that resolves left and right from the layout
 * direction and compares values with DpValues.equal.
 */
package unnamed;

public final class qu1 implements PaddingSpec {
    public final float bottom;
    public final float end;
    public final float start;
    public final float top;

    public qu1(float start, float top, float end, float bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
        // The non-short-circuit & tests all four sides; a negative or NaN side fails the check,
        // but the fields are already set, so if Logger.fail returns the object stays as built.
        if (!((start >= 0.0F) & (top >= 0.0F) & (end >= 0.0F) & (bottom >= 0.0F))) {
            Logger.fail("Padding must be non-negative");
        }
    }

    @Override
    public final float leftPadding(LayoutDir direction) {
        // Any direction other than Ltr swaps start and end, so start becomes the right padding.
        return direction == LayoutDir.Ltr ? this.start : this.end;
    }

    @Override
    public final float rightPadding(LayoutDir direction) {
        return direction == LayoutDir.Ltr ? this.end : this.start;
    }

    @Override
    public final float bottomPadding() {
        return this.bottom;
    }

    @Override
    public final float topPadding() {
        return this.top;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof qu1)) {
            return false;
        }
        qu1 other = (qu1) obj;
        return DpValues.equal(this.start, other.start) && DpValues.equal(this.top, other.top) && DpValues.equal(this.end, other.end) && DpValues.equal(this.bottom, other.bottom);
    }

    @Override
    public final int hashCode() {
        // Mixes start, top, end and then bottom with multiplier 31, so order matters: swapping
        // start and end changes the hash.
        return Float.hashCode(this.bottom) + LogFormat.hashFloat(this.end, LogFormat.hashFloat(this.top, Float.hashCode(this.start) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        String startText = DpValues.format(this.start);
        String topText = DpValues.format(this.top);
        return LogFormat.concat(LogFormat.startBuilder("PaddingValues(start=", startText, ", top=", topText, ", end="), DpValues.format(this.end), ", bottom=", DpValues.format(this.bottom), ")");
    }
}
