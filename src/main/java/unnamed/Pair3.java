package unnamed;

import java.io.Serializable;

/**
 * An immutable pair of two values.
 */
public final class Pair3<A, B> implements Serializable {
    public final A first;

    public final B second;

    public Pair3(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair3)) {
            return false;
        }
        Pair3<?, ?> pair = (Pair3<?, ?>) other;
        return ContentEquality.areEqual(this.first, pair.first) && ContentEquality.areEqual(this.second, pair.second);
    }

    @Override
    public final int hashCode() {
        return ((this.first == null ? 0 : this.first.hashCode()) * 31) + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
