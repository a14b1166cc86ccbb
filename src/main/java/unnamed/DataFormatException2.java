/*
 * IOException that carries a malformed-content flag and an int dataType. The four factories fix
 * those pairs, and getMessage appends both to the text.
 */
package unnamed;

import java.io.IOException;

public class DataFormatException2 extends IOException {
    public final boolean contentIsMalformed;
    public final int dataType;

    public DataFormatException2(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /**
     * Pairs used: withCause true/1, malformedContent true/4, malformedSegment true/8, wellFormed
     * false/1.
     */
    public static DataFormatException2 withCause(String str, Exception exc) {
        return new DataFormatException2(str, exc, true, 1);
    }

    public static DataFormatException2 malformedContent(String str) {
        return new DataFormatException2(str, null, true, 4);
    }

    public static DataFormatException2 malformedSegment(String str) {
        return new DataFormatException2(str, null, true, 8);
    }

    public static DataFormatException2 wellFormed(String str) {
        return new DataFormatException2(str, null, false, 1);
    }

    @Override
    public String getMessage() {
        // A null message gives no prefix; "bad" becomes "bad {contentIsMalformed=true, dataType="
        // before LogFormat.finish receives the type and the closing brace.
        String message = super.getMessage();
        return LogFormat.finish(new StringBuilder(message != null ? message.concat(" ") : "").append("{contentIsMalformed=").append(this.contentIsMalformed).append(", dataType="), this.dataType, "}");
    }
}
