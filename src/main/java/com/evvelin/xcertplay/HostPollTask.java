/*
 * Runnable whose tick selects one of six polling jobs that run against the host activity, several
 * of which repost themselves through postDelayed(this, ...) so that one instance keeps polling
 * until its stop condition. Tick 0 gates session start on a stored driver Disconnect and on the
 * recovery wait. Tick 1 tracks the no-picture state and escalates when frames never arrive. Tick 2
 * fades the last-picture cover. Ticks 3 and 4 reapply the configuration and publish HUD state
 * without end. Other ticks refresh HUD info while the side panel is full screen. All shared state
 * lives in fields of the host activity.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.Locale;
import java.util.Set;

import unnamed.ActionTask;
import unnamed.SwitchTask;

import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.HudManager;
import com.evvelin.xcertplay.media.LiveVideoCounters;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.RecoveryStatus;

public final class HostPollTask implements Runnable {

    /**
     * Read only by run(); any value other than 0 to 4 falls to the default HUD refresh.
     */
    public final int tick;
    public final CarPlayHostActivity host;

    public HostPollTask(int tick, CarPlayHostActivity host) {
        this.tick = tick;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (tick) {
            case 0: {
                CarPlayHostActivity activity = host;
                // Ends without reposting if either the framework or the host's own destroyed flag
                // says the activity is gone, so the poll stops here.
                if (activity.isDestroyed() || activity.destroyed.get()) return;
                // Without forceRemoteDisplay, tick 0 does nothing and does not repost.
                if (activity.forceRemoteDisplay) {
                    // A stored user disconnect on Fisker hardware cancels the start: flags are
                    // reset, pending overlay updates are flushed, the reconnect plan is cancelled
                    // and a restart is recorded before the session is ended.
                    if (FiskerCanReader.INSTANCE.isAvailable()
                            && activity.getSharedPreferences("fisker_settings", Context.MODE_PRIVATE).getBoolean("user_disconnected", false)) {
                        activity.resetFlags();
                        ConnectionStatusPanel panel = activity.overlayController;
                        if (panel != null) panel.flushPendingUpdate();
                        activity.recoveryWaiting = false;
                        activity.log("Session start cancelled: the driver's Disconnect");
                        FiskerSupport.cancelReconnectPlan("Disconnect");
                        SessionTracker tracker = new SessionTracker(activity);
                        long now = System.currentTimeMillis();
                        synchronized (tracker) {
                            tracker.recordRestart(now);
                        }
                        // isEnding keeps endSession from running twice, and the session ends here
                        // only while no orchestrator exists.
                        if (activity.orchestrator == null && !activity.isEnding) {
                            activity.isEnding = true;
                            activity.endSession();
                        }
                        return;
                    }
                    // In wired mode the phone id is read again on each poll; a null read keeps the
                    // last known id.
                    if (!activity.wirelessMode) {
                        String currentId = activity.readPhoneId();
                        if (currentId != null) activity.currentPhoneId = currentId;
                    }
                    // The wait is measured with elapsedRealtime, which is monotonic, so wall-clock
                    // changes don't move it.
                    WaitState waitState = SessionSettings.instance
                            .getSessionManager(activity)
                            .computeWaitState(SystemClock.elapsedRealtime(), activity.currentPhoneId, activity.connectionGuard);
                    if (waitState.isWaiting()) {
                        activity.showRecoveryCountdown(waitState);
                        Handler handler = activity.mainHandler;
                        // wake at the next whole second of the remaining wait, at least 20 ms out
                        long intoSecond = waitState.remainingMillis % 1000L;
                        // With 3450 ms left the next poll is 450 ms away, with exactly 3000 ms
                        // left it is 1000 ms away, and with 10 ms left the 20 ms floor applies.
                        handler.postDelayed(this, Math.max(20L, intoSecond == 0L ? 1000L : intoSecond));
                        return;
                    }
                    // Once the wait is over, pending overlay updates are flushed before
                    // tryStartSession runs, and this poll ends.
                    ConnectionStatusPanel panel = activity.overlayController;
                    if (panel != null) panel.flushPendingUpdate();
                    activity.tryStartSession();
                    return;
                }
                return;
            }

            case 1: {
                if (host.isDestroyed()) return;
                // The check runs while feature 110 is active or a card state is held; a held
                // cardHolder state wins over anything taken from the pipeline.
                boolean waitingForPicture = host.activeFeatures.contains(110) || host.cardHolder != null;
                FrameDisplayState state = null;
                if (waitingForPicture) {
                    CarPlayHostActivity activity = host;
                    state = activity.cardHolder;
                    if (state == null) {
                        MediaPipeline session = activity.mediaSession;
                        if (session != null) {
                            boolean hasFrames = session.framesReceived;
                            RecoveryStatus recoveryState = session.getStatus();
                            boolean showHelp = activity.shouldShowPictureHelp();
                            recoveryState.getClass();
                            // Order of precedence: a non-OK recovery status with help enabled
                            // gives DECODER_NOT_CONFIGURED, then no frames at all gives NO_FRAMES,
                            // then the SwitchTask result gives NOT_SHOWN; otherwise the state
                            // stays null, meaning no problem.
                            if (showHelp && recoveryState != RecoveryStatus.OK) {
                                state = FrameDisplayState.DECODER_NOT_CONFIGURED;
                            } else if (!hasFrames) {
                                state = FrameDisplayState.NO_FRAMES;
                            } else if (showHelp && (Boolean)new SwitchTask(29, activity, session).invoke()) {
                                state = FrameDisplayState.NOT_SHOWN;
                            }
                        }
                    }
                }
                // activityHolder still holds the previous poll's state, so a log line is written
                // only when the state changes.
                if (state != host.activityHolder) {
                    if (state == null) {
                        CarPlayHostActivity activity = host;
                        // lastChangeTime was stamped when the problem began, so this reports how
                        // long it lasted; 12500 ms prints as 12 s by integer division.
                        long sinceRestart = SystemClock.uptimeMillis() - activity.lastChangeTime;
                        activity.log("NO_PICTURE cleared after " + (sinceRestart / 1000L) + " s"
                                + (activity.activityHolder == FrameDisplayState.NOT_SHOWN
                                ? "; " + activity.buildDebugState() : ": the picture is back"));
                    } else {
                        switch (state) {
                            case NOT_SHOWN:
                                CarPlayHostActivity activity = host;
                                activity.log("NO_PICTURE kind=not-shown: video frames reach the on-screen decoder but none was shown for 10 s; " + activity.buildDebugState());
                                MediaPipeline pipeline = activity.mediaSession;
                                if (pipeline != null) pipeline.onPictureNotShown();
                                break;

                            case NO_FRAMES:
                                host.log("Screen stream open 10 s with no video frame; asking to turn the iPhone's Airplane mode on and off, then to restart it");
                                break;

                            case DECODER_NOT_CONFIGURED:
                                CarPlayHostActivity activity2 = host;
                                MediaPipeline pipeline2 = activity2.mediaSession;
                                RecoveryStatus recoveryState = pipeline2 != null ? pipeline2.getStatus() : null;
                                String label = recoveryState != null ? recoveryState.name() : null;
                                String str = null;
                                if (label != null) str = label.toLowerCase(Locale.ROOT);
                                activity2.log("NO_PICTURE kind=decoder-not-configured: the video decoder never configured (" + str + "); CoastPlay is restarting it; " + host.buildDebugState());
                                break;
                        }
                    }
                }
                if (state != null) {
                    CarPlayHostActivity activity = host;
                    // Only a change from null to a problem stamps the start time, so a problem
                    // that lasts keeps its first stamp.
                    if (activity.activityHolder == null) activity.lastChangeTime = SystemClock.uptimeMillis();
                }
                FrameDisplayState frameDisplayState = FrameDisplayState.NO_FRAMES;
                // True only on the poll where NO_FRAMES first appears, so the stuck-connection
                // handling fires once per episode and not every 250 ms.
                boolean arrivedAfter10Seconds = state == frameDisplayState && host.activityHolder != frameDisplayState;
                CarPlayHostActivity activity = host;
                activity.activityHolder = state;
                // connecting mirrors whether any problem state is active; refreshPlaybackUi then
                // redraws from these fields.
                activity.connecting = state != null;
                activity.refreshPlaybackUi();
                // Escalation is skipped when the state came from cardHolder.
                if (arrivedAfter10Seconds && activity.cardHolder == null) {
                    AirPlaySession2 session = activity.airPlayConnection;
                    if (session != null) activity.handleStuckConnection(session, ConnectionError.NO_PICTURE, "no picture from the iPhone");
                }
                // Polls every 250 ms during a problem and every second while help is shown but no
                // problem is active; otherwise the loop stops.
                if (state != null || (waitingForPicture && host.shouldShowPictureHelp())) {
                    host.mainHandler.postDelayed(this, state != null ? 250L : 1000L);
                }
                return;
            }

            case 2: {
                CarPlayHostActivity host4 = host;
                View coverImage = host4.coverImage;
                if (coverImage == null) return;
                MediaPipeline pipeline3 = host4.mediaSession;
                LiveVideoCounters counters;
                // -1 stands for no pipeline or no counters, and it never counts as a new frame.
                long rendered = pipeline3 != null && (counters = pipeline3.getCounters()) != null
                        ? counters.rendered : -1L;
                long elapsed = SystemClock.uptimeMillis() - host4.lastResumeTime;
                // A new frame means the rendered count is positive and differs from the value
                // stored in connectionStartTime.
                boolean hasNewFrame = rendered > 0L && rendered != host4.connectionStartTime;
                // Checks again every 50 ms until a new frame arrives or more than 30000 ms have
                // passed since lastResumeTime.
                if (!hasNewFrame && elapsed <= 30000L) {
                    host4.mainHandler.postDelayed(this, 50L);
                    return;
                }
                host4.log("Last picture hidden after " + elapsed + " ms (" + (elapsed > 30000L ? "timeout" : "new frame") + ")");
                // Fades the cover out over 150 ms, and the end action runs an ActionTask on the
                // view.
                coverImage.animate().alpha(0.0f).setDuration(150L).withEndAction(new ActionTask(8, coverImage)).start();
                return;
            }

            case 3: {
                CarPlayHostActivity activity4 = host;
                SessionEvent sessionEvent = SessionEvent.POLL;
                Configuration configuration = activity4.getResources().getConfiguration();
                configuration.getClass();
                // Applies the current configuration as a POLL event and then repeats every 2 s;
                // this job has no stop condition.
                activity4.applyConfiguration(configuration, sessionEvent);
                host.mainHandler.postDelayed(this, 2000L);
                return;
            }

            case 4: {
                boolean z = HudManager.standalone;
                // Publishes the HUD state once a second and never stops itself.
                HudManager.publishState();
                host.mainHandler.postDelayed(this, 1000L);
                return;
            }

            default: {
                CarPlayHostActivity activity7 = host;
                Set set = CarPlayHostActivity.giveUpStates;
                activity7.updateHudInfo();
                // Reposts every 5 s only while fullScreenSidePanel is set, so clearing that flag
                // ends the loop after one more update.
                if (activity7.fullScreenSidePanel) activity7.mainHandler.postDelayed(this, 5000L);
            }
        }
    }
}
