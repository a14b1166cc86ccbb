package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/** Collects what is known about a load; new LoadEventInfo(builder) makes the event info. */
public final class LoadEventInfoBuilder {
    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final long elapsedRealtimeMs;
    public Uri uri;
    public Map responseHeaders = Collections.EMPTY_MAP;
    public long loadDurationMs;
    public long bytesLoaded;

    public LoadEventInfoBuilder(long loadTaskId, DataSpec dataSpec, long elapsedRealtimeMs) {
        this.loadTaskId = loadTaskId;
        this.dataSpec = dataSpec;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.uri = dataSpec.uri;
    }
}
