/*
 * Holds a named pair of TrackFormat values with a start and an end offset as an immutable value.
 * The constructor hands its conditions to li1.i and rejects null formats, and equals and hashCode
 * compare all five fields.
 */
package unnamed;

import android.text.TextUtils;

public final class TrackRef {
    public final String name;
    public final TrackFormat first;
    public final TrackFormat second;
    public final int startOffset;
    public final int endOffset;

    public TrackRef(String name, TrackFormat first, TrackFormat second, int startOffset, int endOffset) {
        // The conditions given to li1.i are that at least one offset is zero and that the name is
        // non-empty.
        li1.i(startOffset == 0 || endOffset == 0);
        li1.i(!TextUtils.isEmpty(name));
        this.name = name;
        // getClass throws NullPointerException for a null format before the field is set.
        first.getClass();
        this.first = first;
        second.getClass();
        this.second = second;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, so an object of any other class is never equal, even if
        // its fields match.
        if (obj == null || TrackRef.class != obj.getClass()) {
            return false;
        }
        TrackRef trackRef = (TrackRef) obj;
        return this.startOffset == trackRef.startOffset && this.endOffset == trackRef.endOffset && this.name.equals(trackRef.name) && this.first.equals(trackRef.first) && this.second.equals(trackRef.second);
    }

    public final int hashCode() {
        // The offsets are folded first: start 0 and end 0 give (527 * 31) * 31 = 506447. That
        // value is passed to hashWith with 31 and the name, and the first and second format hashes
        // are then mixed in with factor 31.
        return this.second.hashCode() + ((this.first.hashCode() + LogFormat.hashWith((((this.startOffset + 527) * 31) + this.endOffset) * 31, 31, this.name)) * 31);
    }
}
