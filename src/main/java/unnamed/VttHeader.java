package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The WebVTT file header check.
 */
public final class VttHeader {
    /** Reads the first line, which must start with WEBVTT (after an optional byte order mark). */
    public static void validate(ByteParser parser) throws DataFormatException2 {
        int start = parser.position;
        String line = parser.readLine(StandardCharsets.UTF_8);
        if (line != null && line.startsWith("\ufeff")) {
            line = line.substring(1);
        }
        if (line == null || !line.startsWith("WEBVTT")) {
            parser.setPosition(start);
            throw new DataFormatException2("Expected WEBVTT. Got " + line, null, true, 1);
        }
    }
}
