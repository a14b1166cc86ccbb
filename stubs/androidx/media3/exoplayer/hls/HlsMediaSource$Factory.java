// Stands in for media3's HLS media source factory (androidx.media3:media3-exoplayer-hls), which is not served as a plain jar.
package androidx.media3.exoplayer.hls;

import unnamed.MediaFactoryBase;
import unnamed.TaskScope;

public final class HlsMediaSource$Factory extends MediaFactoryBase {
    public final TaskScope dataSourceFactory;

    public HlsMediaSource$Factory(TaskScope dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
