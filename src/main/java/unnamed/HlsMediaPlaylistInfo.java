package unnamed;

import java.util.List;

/**
 * An HLS playlist: its segments and sample-encryption scheme (null when clear) and, for a
 * multivariant playlist, the session keys it declares.
 */
public final class HlsMediaPlaylistInfo {
    public final FrozenList segments;
    public final DrmInfo protectionSchemes;
    public final List sessionKeyDrmInfos;

    public HlsMediaPlaylistInfo(FrozenList segments, DrmInfo protectionSchemes, List sessionKeyDrmInfos) {
        this.segments = segments;
        this.protectionSchemes = protectionSchemes;
        this.sessionKeyDrmInfos = sessionKeyDrmInfos;
    }
}
