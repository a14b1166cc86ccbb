package unnamed;

/** A decoder offered for a format, by the mime type it decodes. */
public final class FormatEntry {
    public final String mimeType;

    public FormatEntry(String mimeType) {
        this.mimeType = mimeType;
    }
}
