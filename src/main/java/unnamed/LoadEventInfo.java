package unnamed;

import android.net.Uri;

import java.util.Map;

/** What is known about one load: its task, what was asked, where it came from, how long and how much. */
public final class LoadEventInfo {
    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final Uri uri;
    public final Map responseHeaders;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;
    public final long bytesLoaded;

    public LoadEventInfo(LoadEventInfoBuilder builder) {
        this.loadTaskId = builder.loadTaskId;
        this.dataSpec = builder.dataSpec;
        this.uri = builder.uri;
        this.responseHeaders = builder.responseHeaders;
        this.elapsedRealtimeMs = builder.elapsedRealtimeMs;
        this.loadDurationMs = builder.loadDurationMs;
        this.bytesLoaded = builder.bytesLoaded;
    }
}
