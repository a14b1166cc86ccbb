package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads one WebVTT cue block: the timing line matched by CUE_HEADER_PATTERN, then the text lines
 * up to a blank line.
 */
public final class CueBlockParser {
    public static final Pattern CUE_HEADER_PATTERN = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    /** The cue, or null when a timestamp does not parse. Styles are not applied to the text. */
    public static CueEntry parseCue(String id, Matcher header, ByteParser parser, List styles) {
        long startUs;
        long endUs;
        try {
            startUs = parseTimestampUs(header.group(1));
            endUs = parseTimestampUs(header.group(2));
        } catch (NumberFormatException e) {
            TimeIndex.warn("WebvttCueParser", "Skipping cue with bad header: " + header.group());
            return null;
        }
        StringBuilder text = new StringBuilder();
        String line = parser.readLine(StandardCharsets.UTF_8);
        while (line != null && !line.isEmpty()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line.trim());
            line = parser.readLine(StandardCharsets.UTF_8);
        }
        CueBuilder builder = new CueBuilder();
        builder.text = text.toString();
        return new CueEntry(builder.build(), startUs, endUs);
    }

    /** "[hh:]mm:ss.ttt" in microseconds. */
    public static long parseTimestampUs(String timestamp) {
        String[] parts = timestamp.split("\\.", 2);
        long value = 0;
        for (String part : parts[0].split(":")) {
            value = value * 60 + Long.parseLong(part);
        }
        value *= 1000;
        if (parts.length == 2) {
            value += Long.parseLong(parts[1]);
        }
        return value * 1000;
    }
}
