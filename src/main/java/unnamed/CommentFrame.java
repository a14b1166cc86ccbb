package unnamed;

/** An ID3 comment frame: a description saying what the text is, and the text. */
public final class CommentFrame implements MetadataEntry {
    public final String description;
    public final String text;

    public CommentFrame(String description, String text) {
        this.description = description;
        this.text = text;
    }
}
