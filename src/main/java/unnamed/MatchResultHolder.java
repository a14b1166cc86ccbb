package unnamed;

import java.util.regex.Matcher;

/**
 * One match of a regular expression in an input.
 */
public final class MatchResultHolder {
    public final Matcher matcher;
    public final CharSequence input;
    public MatchGroups groupValues;

    public MatchResultHolder(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    /** The matched text of each group, "" for a group that did not take part; 0 is the whole match. */
    public final MatchGroups groupValues() {
        if (this.groupValues == null) {
            this.groupValues = new MatchGroups(this);
        }
        return this.groupValues;
    }

    public final MatchGroups getGroupValues() {
        return groupValues();
    }

    public final MatchGroups groups() {
        return groupValues();
    }

    public final MatchGroups a() {
        return groupValues();
    }

    public final String value() {
        return this.matcher.group();
    }

    public final String getValue() {
        return value();
    }

    public final String c() {
        return value();
    }

    /** The matched index range, end inclusive. */
    public final IntRange range() {
        return new IntRange(this.matcher.start(), this.matcher.end() - 1);
    }

    public final MatchResultHolder next() {
        int end = this.matcher.end();
        int nextIndex = end + (end == this.matcher.start() ? 1 : 0);
        if (nextIndex > this.input.length()) {
            return null;
        }
        Matcher nextMatcher = this.matcher.pattern().matcher(this.input);
        return RegexKt.find(nextMatcher, nextIndex, this.input);
    }
}
