/*
 * Value type for a labelled entry with a header flag, optional themeId and model, and a value.
 * Equality covers all five fields. hashCode treats a null themeId or model as 0. text and value
 * must be non-null because hashCode dereferences them.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;
import unnamed.StringsKt;

public final class TextEntry {
    public final String text;
    public final boolean header;
    public final String themeId;
    public final String model;
    public final String value;

    public TextEntry(String text, boolean header, String themeId, String model, String value) {
        this.text = text;
        this.header = header;
        this.themeId = themeId;
        this.model = model;
        this.value = value;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with the multiplier 31 in declaration order, and each is one that
        // equals compares.
        int result = text.hashCode() * 31;
        result = StringsKt.hashCombine(result, 31, header);
        String tid = themeId;
        result = result + (tid == null ? 0 : tid.hashCode());
        result *= 31;
        String model = this.model;
        result = result + (model == null ? 0 : model.hashCode());
        result *= 31;
        return result + value.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Entry(text=");
        sb.append(text);
        sb.append(", header=");
        sb.append(header);
        sb.append(", themeId=");
        // The optional fields are appended as they are, so a null prints as "null".
        StringsKt.appendFields(sb, themeId, ", model=", model, ", value=");
        return StringsKt.concatTail(sb, value, ")");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof TextEntry) {
            TextEntry te = (TextEntry) other;
            return ContentEquality.areEqual(text, te.text)
                    && header == te.header
                    && ContentEquality.areEqual(themeId, te.themeId)
                    && ContentEquality.areEqual(model, te.model)
                    && ContentEquality.areEqual(value, te.value);
        }
        return false;
    }
}
