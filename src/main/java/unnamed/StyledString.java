package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A text with styled ranges (SpanRange items): character styles and paragraph styles.
 */
public final class StyledString {
    public final String text;
    public final List spanStyles;
    public final ArrayList paragraphStyles;

    public StyledString(String text, List spanStyles) {
        this(text, spanStyles, null);
    }

    public StyledString(String text, List spanStyles, ArrayList paragraphStyles) {
        this.text = text;
        this.spanStyles = spanStyles;
        this.paragraphStyles = paragraphStyles;
    }
}
