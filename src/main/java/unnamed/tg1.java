package unnamed;

import android.content.Context;
import android.media.metrics.PlaybackSession;

/** Reports playback metrics of a context to a platform media-metrics session (d). */
public final class tg1 {
    public final Context context;
    public final PlaybackSession d;

    public tg1(Context context, PlaybackSession d) {
        this.context = context.getApplicationContext();
        this.d = d;
    }
}
