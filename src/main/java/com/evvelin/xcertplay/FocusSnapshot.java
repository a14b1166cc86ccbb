/*
 * Immutable value holding a tag, a content description and a label, with equality, hashing and a
 * readable string built from all three. Any of the three may be null: equals compares each pair
 * through ContentEquality.areEqual, and hashCode counts a null as 0.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class FocusSnapshot {
    public final Object tag;
    public final String contentDescription;
    public final String label;

    public FocusSnapshot(Object tag, String contentDescription, String label) {
        this.tag = tag;
        this.contentDescription = contentDescription;
        this.label = label;
    }

    @Override
    public final String toString() {
        // The builder stops before the label; the label and the closing parenthesis are handed to
        // LogFormat.finish to complete the text.
        return LogFormat.finish(new StringBuilder("FocusSnapshot(tag=").append(tag)
                .append(", contentDescription=").append(contentDescription)
                .append(", label="), label, ")");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so this instanceof check is an exact type test and equals stays
        // symmetric.
        if (!(other instanceof FocusSnapshot)) {
            return false;
        }
        FocusSnapshot snapshot = (FocusSnapshot) other;
        if (!ContentEquality.areEqual(tag, snapshot.tag)) {
            return false;
        }
        if (!ContentEquality.areEqual(contentDescription, snapshot.contentDescription)) {
            return false;
        }
        if (!ContentEquality.areEqual(label, snapshot.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object tag = this.tag;
        // Folds the three hashes in field order as ((tag*31)+description)*31+label; with hashes 1,
        // 2 and 3 this gives (31+2)*31+3 = 1026.
        int hash = (tag == null ? 0 : tag.hashCode()) * 31;
        String contentDescription = this.contentDescription;
        int hash1 = (hash + (contentDescription == null ? 0 : contentDescription.hashCode())) * 31;
        String label = this.label;
        return hash1 + (label != null ? label.hashCode() : 0);
    }
}
