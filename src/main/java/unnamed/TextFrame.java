package unnamed;

/**
 * A text metadata frame: the frame id, an optional description and its text value.
 */
public class TextFrame {
    public final String id;

    public final String description;

    public final String value;

    public TextFrame(String id, String description, String value) {
        this.id = id;
        this.description = description;
        this.value = value;
    }
}
