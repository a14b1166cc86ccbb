package unnamed;

/** One segment of an HLS media playlist; the key URI is null for an unencrypted segment. */
public final class PlaylistSegment {
    public final String url;
    public final String fullSegmentEncryptionKeyUri;

    public PlaylistSegment(String url, String fullSegmentEncryptionKeyUri) {
        this.url = url;
        this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
    }
}
