package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression.
 */
public final class RegexPattern {
    public final Pattern pattern;

    public RegexPattern(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    public RegexPattern(String pattern, int flags) {
        this.pattern = Pattern.compile(pattern, flags);
    }

    /** The first match in input, or null. */
    public static MatchResultHolder find(RegexPattern regex, CharSequence input) {
        return RegexKt.find(regex.pattern.matcher(input), 0, input);
    }

    public static MatchResultHolder match(RegexPattern regex, CharSequence input) {
        return find(regex, input);
    }

    /** The successive matches in input, as a sequence of MatchResultHolder. */
    public static IterableSource findAll(final RegexPattern regex, final CharSequence input) {
        return SequencesKt.generate(find(regex, input), match -> ((MatchResultHolder) match).next());
    }

    public final boolean matches(CharSequence input) {
        return this.pattern.matcher(input).matches();
    }

    public final boolean d(CharSequence input) {
        return matches(input);
    }

    public final boolean accepts(CharSequence input) {
        return matches(input);
    }

    public final boolean containsMatchIn(CharSequence input) {
        return this.pattern.matcher(input).find();
    }

    public final String replace(CharSequence input, String replacement) {
        return this.pattern.matcher(input).replaceAll(replacement);
    }

    public final String replaceAll(CharSequence input, String replacement) {
        return replace(input, replacement);
    }

    /** input with every match replaced by the text transform gives for its MatchResultHolder. */
    public final String replace(CharSequence input, UnaryFunction transform) {
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (MatchResultHolder match = find(this, input); match != null; match = match.next()) {
            sb.append(input, last, match.matcher.start()).append((CharSequence) transform.invoke(match));
            last = match.matcher.end();
        }
        return sb.append(input, last, input.length()).toString();
    }

    /** The pieces of input around the matches, trailing empty pieces included. */
    public final List split(CharSequence input) {
        Matcher matcher = this.pattern.matcher(input);
        ArrayList list = new ArrayList();
        int last = 0;
        while (matcher.find()) {
            list.add(input.subSequence(last, matcher.start()).toString());
            last = matcher.end();
        }
        list.add(input.subSequence(last, input.length()).toString());
        return list;
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
