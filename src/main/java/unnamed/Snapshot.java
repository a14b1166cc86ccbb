package unnamed;

import android.graphics.Bitmap;

/**
 * What is playing now: its info and art, and the progress key and time it was taken at.
 */
public final class Snapshot {
    public final Object info;
    public final Bitmap art;
    public final long nowProgressKey;
    public final long nowProgressTimeMs;

    public Snapshot(Object info, Bitmap art, long nowProgressKey, long nowProgressTimeMs) {
        this.info = info;
        this.art = art;
        this.nowProgressKey = nowProgressKey;
        this.nowProgressTimeMs = nowProgressTimeMs;
    }
}
