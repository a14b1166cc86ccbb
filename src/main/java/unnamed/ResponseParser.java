package unnamed;

/** Parses the response a loader fetched; kind picks the format. */
public final class ResponseParser {
    public final int kind;

    public ResponseParser(int kind) {
        this.kind = kind;
    }
}
