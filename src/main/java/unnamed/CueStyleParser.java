package unnamed;

import java.util.regex.Pattern;

/**
 * Tokenizer for the CSS in WebVTT STYLE blocks. A token is an identifier (letters, digits and
 * "#-._") or, failing that, one other character; whitespace and comments between tokens are
 * skipped.
 */
public final class CueStyleParser {
    /** A font-size value: the number (group 1) and its unit px, em or % (group 2). */
    public static final Pattern FONT_SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    /** The [voice="..."] part of a selector; group 1 is the voice. */
    public static final Pattern SELECTOR_ATTRIBUTE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");

    public final ByteParser styleInput = new ByteParser();
    public final StringBuilder stringBuilder = new StringBuilder();

    /** Skips whitespace and comments. */
    public static void skipWhitespace(ByteParser input) {
        while (input.bytesLeft() > 0) {
            char c = (char) input.data[input.position];
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f') {
                input.position++;
            } else if (c == '/' && input.bytesLeft() >= 2 && input.data[input.position + 1] == '*') {
                // Skips to just past the closing "*/", or to the end when it is missing.
                int end = input.position + 2;
                while (end + 1 < input.limit && !(input.data[end] == '*' && input.data[end + 1] == '/')) {
                    end++;
                }
                input.position = Math.min(end + 2, input.limit);
            } else {
                return;
            }
        }
    }

    /** The next token, or null at the end of input. */
    public static String nextToken(ByteParser input, StringBuilder builder) {
        skipWhitespace(input);
        if (input.bytesLeft() == 0) {
            return null;
        }
        String identifier = readIdentifier(input, builder);
        if (!identifier.isEmpty()) {
            return identifier;
        }
        return String.valueOf((char) input.data[input.position++]);
    }

    /** Reads an identifier, which may be empty. */
    public static String readIdentifier(ByteParser input, StringBuilder builder) {
        builder.setLength(0);
        while (input.position < input.limit) {
            char c = (char) input.data[input.position];
            if (!Character.isLetterOrDigit(c) && c != '#' && c != '-' && c != '.' && c != '_') {
                break;
            }
            builder.append(c);
            input.position++;
        }
        return builder.toString();
    }
}
