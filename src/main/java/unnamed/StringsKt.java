package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * String helpers in the manner of the Kotlin standard library. Masks follow the default-argument
 * form: a set bit means the argument was left out (for split, 2 ignoreCase and 4 limit).
 */
public final class StringsKt {
    private StringsKt() {
    }

    // Blank, trim and pad

    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    public static String trim(String text) {
        return trim((CharSequence) text).toString();
    }

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1);
    }

    public static CharSequence trimStart(CharSequence text) {
        int start = 0;
        while (start < text.length() && isWhitespace(text.charAt(start))) {
            start++;
        }
        return text.subSequence(start, text.length());
    }

    public static String trimEnd(String text, char... chars) {
        int end = text.length();
        while (end > 0 && indexOf(chars, text.charAt(end - 1)) >= 0) {
            end--;
        }
        return text.substring(0, end);
    }

    private static int indexOf(char[] chars, char ch) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ch) {
                return i;
            }
        }
        return -1;
    }

    /** Left-pads with '0' to length characters. */
    public static String padStart(int length, String text) {
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = text.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    public static String trimIndent(String text) {
        List lines = lines(text);
        int indent = Integer.MAX_VALUE;
        for (Object line : lines) {
            String s = (String) line;
            if (!isBlank(s)) {
                int i = 0;
                while (i < s.length() && isWhitespace(s.charAt(i))) {
                    i++;
                }
                indent = Math.min(indent, i);
            }
        }
        if (indent == Integer.MAX_VALUE) {
            indent = 0;
        }
        StringBuilder sb = new StringBuilder();
        int last = lines.size() - 1;
        boolean started = false;
        for (int i = 0; i <= last; i++) {
            String s = (String) lines.get(i);
            if ((i == 0 || i == last) && isBlank(s)) {
                continue;
            }
            if (started) {
                sb.append('\n');
            }
            started = true;
            sb.append(isBlank(s) ? "" : s.substring(Math.min(indent, s.length())));
        }
        return sb.toString();
    }

    public static String repeat(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Count 'n' must be non-negative, but was " + n + '.');
        }
        StringBuilder sb = new StringBuilder(text.length() * n);
        for (int i = 0; i < n; i++) {
            sb.append(text);
        }
        return sb.toString();
    }

    // Searching

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other.toString(), 0, ignoreCase, 0) >= 0;
    }

    public static boolean contains(CharSequence text, char ch) {
        return text.toString().indexOf(ch) >= 0;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean textEquals(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return textEquals(a, b, true);
    }

    /** indexOf with the default mask (bit 2 startIndex, 4 ignoreCase left out). */
    public static int indexOf(CharSequence text, char ch, int startIndex, int mask) {
        return text.toString().indexOf(ch, (mask & 2) != 0 ? 0 : startIndex);
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        startIndex = (mask & 2) != 0 ? 0 : startIndex;
        ignoreCase = (mask & 4) == 0 && ignoreCase;
        String s = text.toString();
        if (!ignoreCase) {
            return s.indexOf(other, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i <= s.length() - other.length(); i++) {
            if (s.regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(char ch, int mask, CharSequence text) {
        return indexOf(text, ch, 0, mask | 2);
    }

    public static int indexOf(int mask, CharSequence text, String other) {
        return indexOf(text, other, 0, false, mask | 6);
    }

    /** lastIndexOf with the default mask (bit 2 startIndex, 4 ignoreCase left out). */
    public static int lastIndexOf(CharSequence text, char ch, int startIndex, int mask) {
        String s = text.toString();
        return s.lastIndexOf(ch, (mask & 2) != 0 ? s.length() - 1 : startIndex);
    }

    public static char last(CharSequence text) {
        if (text.length() == 0) {
            throw new java.util.NoSuchElementException("Char sequence is empty.");
        }
        return text.charAt(text.length() - 1);
    }

    // Slicing

    public static String take(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.min(n, text.length()));
    }

    public static String takeLast(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(text.length() - Math.min(n, text.length()));
    }

    public static List chunked(int size, String text) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < text.length(); i += size) {
            list.add(text.substring(i, Math.min(text.length(), i + size)));
        }
        return list;
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return startsWith(text, prefix.toString(), false) ? text.substring(prefix.length()) : text;
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        return endsWith(text, suffix.toString(), false) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    public static String removeSurrounding(String text, CharSequence prefix, CharSequence suffix) {
        if (text.length() >= prefix.length() + suffix.length() && startsWith(text, prefix.toString(), false) && endsWith(text, suffix.toString(), false)) {
            return text.substring(prefix.length(), text.length() - suffix.length());
        }
        return text;
    }

    public static String substringBefore(String text, char delimiter, String missing) {
        int i = text.indexOf(delimiter);
        return i == -1 ? missing : text.substring(0, i);
    }

    public static String substringBefore(String text, char delimiter) {
        return substringBefore(text, delimiter, text);
    }

    public static String substringBefore(String text, String delimiter) {
        int i = text.indexOf(delimiter);
        return i == -1 ? text : text.substring(0, i);
    }

    /** The part before the last '|'. */
    public static String substringBeforeLast(String text) {
        int i = text.lastIndexOf('|');
        return i == -1 ? text : text.substring(0, i);
    }

    public static String substringBeforeLast(String text, String delimiter) {
        int i = text.lastIndexOf(delimiter);
        return i == -1 ? text : text.substring(0, i);
    }

    public static String substringAfter(String text, char delimiter, String missing) {
        int i = text.indexOf(delimiter);
        return i == -1 ? missing : text.substring(i + 1);
    }

    public static String substringAfter(String text, String delimiter, String missing) {
        int i = text.indexOf(delimiter);
        return i == -1 ? missing : text.substring(i + delimiter.length());
    }

    public static String substringAfter(String text, String delimiter) {
        return substringAfter(text, delimiter, text);
    }

    public static String substringAfterLast(String text, char delimiter) {
        int i = text.lastIndexOf(delimiter);
        return i == -1 ? text : text.substring(i + 1);
    }

    // Replacing and splitting

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static void requireNonNegativeLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    /** split with the default mask (bit 2 ignoreCase, 4 limit left out). */
    public static List split(CharSequence text, char[] delimiters, int limit, int mask) {
        String[] strings = new String[delimiters.length];
        for (int i = 0; i < delimiters.length; i++) {
            strings[i] = String.valueOf(delimiters[i]);
        }
        return splitLimit(text, strings, (mask & 4) != 0 ? 0 : limit);
    }

    public static List split(CharSequence text, String[] delimiters, int mask) {
        return splitLimit(text, delimiters, 0);
    }

    private static List splitLimit(CharSequence text, String[] delimiters, int limit) {
        requireNonNegativeLimit(limit);
        String s = text.toString();
        ArrayList list = new ArrayList();
        int start = 0;
        int i = 0;
        while (limit == 0 || list.size() < limit - 1) {
            int found = -1;
            int length = 0;
            for (String d : delimiters) {
                int at = d.isEmpty() ? -1 : s.indexOf(d, i);
                if (at >= 0 && (found < 0 || at < found)) {
                    found = at;
                    length = d.length();
                }
            }
            if (found < 0) {
                break;
            }
            list.add(s.substring(start, found));
            start = found + length;
            i = start;
        }
        list.add(s.substring(start));
        return list;
    }

    public static List splitOnChar(String text, char delimiter) {
        return split(text, new char[]{delimiter}, 0, 6);
    }

    public static List lines(CharSequence text) {
        ArrayList list = new ArrayList();
        LineIterator iterator = new LineIterator(text);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    public static List splitLines(CharSequence text) {
        return lines(text);
    }

    // Numbers

    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }

    public static Integer toIntOrNull(String text) {
        return toIntOrNull(10, text);
    }

    public static Integer toIntOrNull(int radix, String text) {
        Long value = toLongOrNull(radix, text);
        return value == null || value.longValue() != value.intValue() ? null : Integer.valueOf(value.intValue());
    }

    public static Long toLongOrNull(String text) {
        return toLongOrNull(10, text);
    }

    public static Long toLongOrNull(int radix, String text) {
        checkRadix(radix);
        // Only an optional sign and digits of the radix are accepted.
        if (text.isEmpty() || text.equals("-") || text.equals("+")) {
            return null;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (!(i == 0 && (ch == '-' || ch == '+')) && Character.digit(ch, radix) < 0) {
                return null;
            }
        }
        try {
            return Long.valueOf(Long.parseLong(text, radix));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double toDoubleOrNull(String text) {
        try {
            return Double.valueOf(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isValidFloat(String text) {
        return toDoubleOrNull(text) != null;
    }

    // Text and bytes

    public static String toLowerCase(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // Outlined string building and hashing

    /** (hash + value's hash) * 31, one step of a data class hashCode. */
    public static int hashCombine(int hash, int factor, long value) {
        return (hash + Long.hashCode(value)) * factor;
    }

    public static int hashCombine(int hash, int factor, boolean value) {
        return (hash + Boolean.hashCode(value)) * factor;
    }

    public static StringBuilder concatHead(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        return sb.append(b).append(c).append(d).append(e);
    }

    public static String concatTail(StringBuilder sb, Object value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static void appendFields(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    public static String concat(String a, int b) {
        return a + b;
    }

    public static String concatInt(int value, String a, String b, Object c, String d) {
        return a + value + b + c + d;
    }
}
