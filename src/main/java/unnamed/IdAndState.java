/*
 * Pairs a string id with a playback state. Equality compares id by content and state by reference,
 * and hashCode is 31 times the id hash plus the state hash.
 */
package unnamed;

public final class IdAndState {
    public String id;
    public PlaybackState state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdAndState)) {
            return false;
        }
        IdAndState idAndState = (IdAndState) obj;
        return ContentEquality.areEqual(this.id, idAndState.id) && this.state == idAndState.state;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when id or state is null, though equals accepts nulls.
        return this.state.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.id + ", state=" + this.state + ")";
    }
}
