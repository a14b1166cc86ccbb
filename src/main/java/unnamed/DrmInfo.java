package unnamed;

import java.util.UUID;

/**
 * The protection a stream declares: its scheme type and one entry per DRM system that can open
 * it.
 */
public final class DrmInfo {
    public final String schemeType;
    public final SchemeData[] schemeDatas;
    public final int schemeDataCount;

    public DrmInfo(String schemeType, SchemeData... schemeDatas) {
        this.schemeType = schemeType;
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = schemeDatas.length;
    }

    /** The data of one DRM system, named by its UUID. */
    public static final class SchemeData {
        public final UUID uuid;

        public SchemeData(UUID uuid) {
            this.uuid = uuid;
        }
    }
}
