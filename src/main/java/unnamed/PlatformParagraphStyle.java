/*
 * Immutable value holding two paragraph settings, a font-padding flag and an int emoji support
 * mode, with value equality, hashing and a readable form. The no-arg constructor and DEFAULT both
 * give false and 0, so they compare equal.
 */
package unnamed;

public final class PlatformParagraphStyle {
    public final boolean includeFontPadding;
    public final int emojiSupportMatch;

    public PlatformParagraphStyle() {
        this.includeFontPadding = false;
        this.emojiSupportMatch = 0;
    }

    /**
     * Arguments come in the reverse of field order: the int mode first, then the padding flag.
     */
    public PlatformParagraphStyle(int emojiSupportMatch, boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
        this.emojiSupportMatch = emojiSupportMatch;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || !(other instanceof PlatformParagraphStyle)) return false;
        final PlatformParagraphStyle that = (PlatformParagraphStyle) other;
        return this.includeFontPadding == that.includeFontPadding &&
                this.emojiSupportMatch == that.emojiSupportMatch;
    }

    @Override
    public final int hashCode() {
        // Combines both fields with the usual 31 multiplier, so instances equal on both fields
        // hash alike.
        int result = Boolean.hashCode(this.includeFontPadding);
        result = 31 * result + Integer.hashCode(this.emojiSupportMatch);
        return result;
    }

    @Override
    public final String toString() {
        // The mode is shown through EmojiMatchNames.nameOf, not as its raw int.
        return "PlatformParagraphStyle(includeFontPadding=" +
                this.includeFontPadding +
                ", emojiSupportMatch=" +
                EmojiMatchNames.nameOf(this.emojiSupportMatch) +
                ")";
    }

    public static final PlatformParagraphStyle DEFAULT = new PlatformParagraphStyle(0, false);
}
