package unnamed;

import java.util.regex.Matcher;

/**
 * Finds a match with a matcher from a start index.
 */
public final class RegexKt {
    private RegexKt() {
    }

    public static MatchResultHolder find(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new MatchResultHolder(matcher, input) : null;
    }

    public static MatchResultHolder findNext(Matcher matcher, int from, CharSequence input) {
        return find(matcher, from, input);
    }

    public static MatchResultHolder findAt(Matcher matcher, int from, CharSequence input) {
        return find(matcher, from, input);
    }
}
