package unnamed;

import android.os.SystemClock;

import java.io.IOException;

/**
 * Told when a playlist load of a PairVerifySession has finished: it keeps the last load's event
 * info and its error (null when it succeeded).
 */
public final class LoadCallback {
    public final PairVerifySession session;
    public final boolean forPlaylist;
    public volatile LoadEventInfo lastLoad;
    public volatile IOException lastError;

    public LoadCallback(PairVerifySession session, boolean forPlaylist) {
        this.session = session;
        this.forPlaylist = forPlaylist;
    }

    public void onLoadFinished(ParsingLoadable loadable, long startTimeMs, IOException error) {
        long now = SystemClock.elapsedRealtime();
        this.lastLoad = PairVerifySession.createLoadEventInfo(loadable, now, now - startTimeMs);
        this.lastError = error;
    }
}
