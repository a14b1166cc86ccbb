/*
 * Reads encoder delay and padding from an iTunSMPB-style value in metadata. applyGaplessInfo first
 * tries comment frames whose description is exactly iTunSMPB, then text frames accepted by a
 * filter, and stops at the first value parseSmpb accepts. Both fields stay -1 until a value is
 * accepted.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ItunesSmpbParser {
    /**
     * The text must start with a space and eight hex digits that are skipped; the next two
     * space-separated groups of eight digits are the delay and the padding.
     */
    public static final Pattern SMPB_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
    public int encoderDelay = -1;
    public int encoderPadding = -1;

    public final boolean parseSmpb(final String value) {
        Matcher matcher = SMPB_PATTERN.matcher(value);
        // The ^ anchor makes find match only at the start; any text after the third group is
        // ignored.
        if (!matcher.find()) {
            return false;
        }

        try {
            String delayHex = matcher.group(1);
            String paddingHex = matcher.group(2);

            // Values of 80000000 hex or more exceed int range, so parseInt throws and the catch
            // returns false; FFFFFFFF, for example, is 4294967295.
            int delayValue = Integer.parseInt(delayHex, 16);
            int paddingValue = Integer.parseInt(paddingHex, 16);

            // The pattern allows no sign, so this rejects only the case where both values are
            // zero, and the fields then keep their old values.
            if (delayValue <= 0 && paddingValue <= 0) {
                return false;
            }

            this.encoderDelay = delayValue;
            this.encoderPadding = paddingValue;
            return true;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    public final void applyGaplessInfo(final Metadata metadata) {
        // First pass: comment frames described as iTunSMPB
        ListBuilder commentFrames = Collections2.builder();
        MetadataEntry[] entries = metadata.entries;
        int length = entries.length;
        int index = 0;
        while (index < length) {
            MetadataEntry entry = null;
            MetadataEntry current = entries[index];
            if (CommentFrame.class.isAssignableFrom(current.getClass())) {
                MetadataEntry candidate = (MetadataEntry) CommentFrame.class.cast(current);
                if (((CommentFrame) candidate).description.equals("iTunSMPB")) {
                    entry = candidate;
                }
            }
            if (entry != null) {
                commentFrames.add(entry);
            }
            ++index;
        }

        ListCursor commentIterator = commentFrames.build().listIterator(0);
        while (commentIterator.hasNext()) {
            // A successful parse ends the method, so the text frame pass runs only when no comment
            // frame parsed.
            if (this.parseSmpb(((CommentFrame) commentIterator.next()).text)) {
                return;
            }
        }

        // Second pass: fall back to text frames accepted by the filter
        EntryPredicate filter = new EntryPredicate(2);
        ListBuilder textFrames = Collections2.builder();
        entries = metadata.entries;
        length = entries.length;
        int idx = 0;

        while (idx < length) {
            MetadataEntry entry = null;
            MetadataEntry current = entries[idx];
            if (TextFrame.class.isAssignableFrom(current.getClass())) {
                MetadataEntry candidate = (MetadataEntry) TextFrame.class.cast(current);
                entry = filter.apply(candidate) ? candidate : null;
            }
            if (entry != null) {
                textFrames.add(entry);
            }
            ++idx;
        }

        ListCursor iterator = textFrames.build().listIterator(0);
        while (iterator.hasNext() && !this.parseSmpb(((TextFrame) iterator.next()).value)) {}
    }
}
