/*
 * Runs after a session's first frame and decides whether real video is arriving or the screen
 * stayed black. It compares the pipeline's byte counter with a baseline taken when the check was
 * scheduled and converts the difference to kbit/s. A live picture resets the activity's
 * black-start counter. A black start first tries a one-off view-area nudge, if enabled, and
 * schedules a second check. After that it reconnects, up to maxReconnects times in a row, then
 * logs and gives up. The activity's blackStartCount is shared across successive checks.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.AirPlayViewArea;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.media.LiveVideoCounters;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.IntIterator;
import unnamed.ProgressionIterator;

public final class BlackStartWatchdog implements Runnable {
    public final int generation;
    public final CarPlayHostActivity activity;
    public final AirPlaySession2 session;
    public final long baselineBytes;
    public final long elapsedMs;
    public final boolean afterNudge;
    public final int maxReconnects;

    public BlackStartWatchdog(int generation, CarPlayHostActivity activity, AirPlaySession2 session, long baselineBytes, long elapsedMs, boolean afterNudge, int maxReconnects) {
        this.generation = generation;
        this.activity = activity;
        this.session = session;
        this.baselineBytes = baselineBytes;
        this.elapsedMs = elapsedMs;
        this.afterNudge = afterNudge;
        this.maxReconnects = maxReconnects;
    }

    @Override
    public final void run() {
        int generation = this.generation;
        CarPlayHostActivity activity = this.activity;
        AirPlaySession2 session = this.session;
        long baselineBytes = this.baselineBytes;
        long elapsedMs = this.elapsedMs;
        boolean afterNudge = this.afterNudge;
        int maxReconnects = this.maxReconnects;
        // A check made for an older generation, a replaced connection or a destroyed activity
        // exits without touching any state.
        if (generation != activity.retryCount3 || activity.airPlayConnection != session || activity.destroyed.get()) {
            return;
        }
        MediaPipeline mediaPipeline = activity.mediaSession;
        LiveVideoCounters counters = mediaPipeline != null ? mediaPipeline.getCounters() : null;
        // With no pipeline or no counters yet, the check ends without a verdict and leaves the
        // count as it is.
        if (counters == null) {
            return;
        }
        // Bytes per millisecond times 8 gives kbit/s
        long kbps = ((counters.bytes - baselineBytes) * 8) / elapsedMs;
        // A session already marked as the picture session counts as showing video whatever its
        // byte rate.
        if (activity.pictureSession == session) {
            if (afterNudge) {
                activity.log("Picture after the view area nudge");
            }
            activity.blackStartCount = 0;
            return;
        }
        // 60 kbps is the threshold for a picture; below it the stream counts as black.
        if (kbps >= 60) {
            if (afterNudge) {
                activity.log("Picture after the view area nudge");
            }
            int count = activity.blackStartCount;
            if (count > 0) {
                activity.log("Picture after " + count + " black start(s)");
            }
            activity.blackStartCount = 0;
            return;
        }
        // Example: with maxReconnects 3 and three reconnects already made, the fourth black start
        // only logs and resets. With maxReconnects 0 the first black start ends here with
        // "reconnecting is off".
        if (activity.blackStartCount >= maxReconnects) {
            activity.log("Black start (" + kbps + " kbps); " + (maxReconnects == 0 ? "reconnecting is off" : LogFormat.wrap(maxReconnects, "gave up after ", " reconnects")));
            activity.blackStartCount = 0;
            return;
        }
        CarPlaySessionDisplay carPlaySessionDisplay = activity.sessionState;
        LayoutSelector layoutSelector = carPlaySessionDisplay != null ? carPlaySessionDisplay.viewAreas : null;
        // Without a selector the current index defaults to 0 and no nudge target can be found.
        int currentIndex = layoutSelector != null ? layoutSelector.currentIndex : 0;
        Integer target = null;
        if (layoutSelector != null) {
            ArrayList streams = layoutSelector.streams;
            AirPlayViewArea currentArea = (AirPlayViewArea) Collections2.getOrNull(currentIndex, streams);
            Integer dockEdge = currentArea != null ? currentArea.dockEdge : null;
            // Prefer another view area on the same dock edge
            Iterator it = Collections2.indices(streams).iterator();
            while (((ProgressionIterator) it).hasNext) {
                Object next = ((IntIterator) it).next();
                int index = ((Number) next).intValue();
                // Example: docked edges [L, R, L] with current index 0 give a target of 2.
                if (index != currentIndex && ContentEquality.areEqual(((AirPlayViewArea) streams.get(index)).dockEdge, dockEdge)) {
                    target = (Integer) next;
                    break;
                }
            }
            // Example: edges [L, R] with current index 0 have no same-edge match, so this fallback
            // picks 1. A single view area leaves the target null, so no nudge is made.
            if (target == null) {
                // Otherwise any other view area
                Iterator it2 = Collections2.indices(streams).iterator();
                while (((ProgressionIterator) it2).hasNext) {
                    Object next = ((IntIterator) it2).next();
                    if (((Number) next).intValue() != currentIndex) {
                        target = (Integer) next;
                        break;
                    }
                }
            }
        }
        // The nudge happens only on the first check of a round. A second black result comes back
        // with afterNudge set and falls through to reconnect.
        if (!afterNudge && target != null) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("xcertplay_airplay", 0);
            // If the preference was never set, its default follows whether the FiskerCanReader is
            // available.
            if (sharedPreferences.getBoolean("black_start_nudge", FiskerCanReader.INSTANCE.isAvailable())) {
                SessionController orchestrator = activity.orchestrator;
                // Without an orchestrator nothing is sent, yet the restore and recheck are still
                // scheduled and sent=false is logged.
                boolean sent = orchestrator != null && orchestrator.sendViewAreaChange(target);
                // Switch back to the original view area after the nudge
                activity.mainHandler.postDelayed(new ActivityTask3(activity, currentIndex, 0), 600L);
                activity.log("Black start (" + kbps + " kbps): view area nudge " + target + " -> " + currentIndex + " sent=" + sent + ", checking again");
                // The recheck runs with afterNudge true, so its log reports a picture after the
                // nudge, or a black result leads to a reconnect.
                activity.scheduleBlackStartCheck(session, true);
                return;
            }
        }
        // The counter is incremented before the message is built, so the first reconnect reads "1
        // of 3".
        activity.reconnect("Black start (" + kbps + " kbps after the first frame): reconnecting, " + ++activity.blackStartCount + " of " + maxReconnects);
    }
}
