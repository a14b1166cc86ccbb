package unnamed;

import java.io.Serializable;

/**
 * An immutable triple of three values.
 */
public final class ValueTriple implements Serializable {
    public final Object first;

    public final Object second;

    public final Object third;

    public ValueTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ValueTriple)) {
            return false;
        }
        ValueTriple triple = (ValueTriple) other;
        return ContentEquality.areEqual(this.first, triple.first) && ContentEquality.areEqual(this.second, triple.second)
                && ContentEquality.areEqual(this.third, triple.third);
    }

    @Override
    public final int hashCode() {
        int result = (this.first == null ? 0 : this.first.hashCode()) * 31;
        result = (result + (this.second == null ? 0 : this.second.hashCode())) * 31;
        return result + (this.third == null ? 0 : this.third.hashCode());
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }
}
