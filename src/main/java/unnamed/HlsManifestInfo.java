package unnamed;

/** The manifest of an HLS stream: the multivariant playlist and the media playlist being played. */
public final class HlsManifestInfo {
    public final HlsMediaPlaylistInfo multivariantPlaylist;
    public final HlsMediaPlaylistInfo mediaPlaylist;

    public HlsManifestInfo(HlsMediaPlaylistInfo multivariantPlaylist, HlsMediaPlaylistInfo mediaPlaylist) {
        this.multivariantPlaylist = multivariantPlaylist;
        this.mediaPlaylist = mediaPlaylist;
    }
}
