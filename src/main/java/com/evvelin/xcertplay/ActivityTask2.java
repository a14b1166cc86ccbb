/*
 * Runs one of several deferred actions against a CarPlayHostActivity, with the constructor's kind
 * choosing which branch of run() executes, so one class serves many posted callbacks. Most
 * branches read and then clear a field on the host: a pending size, a pending intent, a due time
 * or a flag. Acting once and clearing keeps a repeated post from acting twice. The screen
 * hand-over branch (kind 8) keeps a small time-based state in host.screenStreamState, so it can be
 * run many times and escalates once per step. The window branch (kind 9) may reconnect the session
 * and post a TaskRunnable to run 30 s later.
 */
package com.evvelin.xcertplay;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.media.MediaPipeline;

import java.util.Set;

import unnamed.Unreachable;
import unnamed.CommandDispatch;
import unnamed.ContentEquality;
import unnamed.DispatchRunnable2;
import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.LogFormat;
import unnamed.StepContinuation;
import unnamed.TaskRunnable;
import unnamed.Unit;

/**
 * Each instance carries one action; kind picks the switch case in run(), and activity is the host
 * that every branch reads and changes.
 */
public final class ActivityTask2 implements Runnable {
    public final CarPlayHostActivity activity;
    public final int kind;

    public ActivityTask2(int i, CarPlayHostActivity carPlayHostActivity) {
        this.kind = i;
        this.activity = carPlayHostActivity;
    }

    @Override
    public final void run() {
        TakeState takeState;
        switch (this.kind) {
            case 0:
                // Touches are flushed only when a background view exists and
                // ContentEquality.floatEquals accepts cornerRadii[1] against 0; a null radii array
                // passes null to that check.
                if (this.activity.backgroundView != null) {
                    float[] cornerRadii = this.activity.cornerRadii;
                    if (ContentEquality.floatEquals(cornerRadii != null ? Float.valueOf(cornerRadii[1]) : null, 0.0f)) {
                        this.activity.flushPendingTouches(this.activity.backgroundView, null);
                        return;
                    }
                    return;
                }
                return;
            case 1: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                // The flag is cleared before any early return, so it is reset even when no blur
                // layout or icon is present.
                host.snapshotPending = false;
                // RenderEffect exists only from API 31, so older devices have no blur to clear.
                if (Build.VERSION.SDK_INT >= 31) {
                    LinearLayout linearLayout = host.blurLayout;
                    if (linearLayout != null) {
                        RenderCompat.clearRenderEffect(linearLayout);
                    }
                }
                View view = host.iconView2;
                // Visibility 0 is View.VISIBLE; the icon fades to alpha 0 over 400 ms, and the end
                // action, DispatchRunnable2 kind 10, receives the host and the view.
                if (view != null && view.getVisibility() == 0) {
                    view.animate().alpha(0.0f).setDuration(400L).withEndAction(new DispatchRunnable2(10, host, view)).start();
                    return;
                }
                return;
            }
            case 2: {
                // The request flag is cleared even when there is no view to fade, so a later
                // request can be posted again.
                this.activity.backgroundFadeRequested = false;
                View view = this.activity.backgroundView;
                if (view == null) {
                    return;
                }
                Drawable background = view.getBackground();
                if (background != null) {
                    // Animates the drawable's own alpha from its current value to 0 over 600 ms;
                    // the view's alpha is left as it is.
                    ObjectAnimator.ofInt(background, "alpha", new int[]{background.getAlpha(), 0}).setDuration(600L).start();
                    return;
                }
                return;
            }
            case 3: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                System.currentTimeMillis();
                // With an empty queue the refresh runnable is cancelled, then the queue is checked
                // again; dispatch happens only if a command is present at either check.
                if (Collections2.firstOrNull(host.pendingCommands) == null) {
                    host.mainHandler.removeCallbacks(host.refreshRunnable);
                    if (Collections2.firstOrNull(host.pendingCommands) == null) {
                        return;
                    }
                }
                CommandDispatch.dispatchPending();
                return;
            }
            case 4: {
                // The field holds a ScreenSize2 despite its name; it is taken and nulled before
                // handling, so a second run of this task does nothing.
                ScreenSize2 pendingSize = this.activity.audioSession;
                if (pendingSize != null) {
                    this.activity.audioSession = null;
                    this.activity.handleDisplaySize(pendingSize);
                    return;
                }
                return;
            }
            case 5: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                host.refreshWindowState();
                return;
            }
            case 6: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                host.applyOverlayState(null, null);
                return;
            }
            case 7: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                host.handleLeftForeground("left the front");
                return;
            }
            case 8: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                Object sendResult = Unit.INSTANCE;
                AirPlaySession2 airPlaySession2 = host.airPlayConnection;
                // Nothing is done without a live connection, or while the activity is destroyed or
                // the quick menu is open.
                if (airPlaySession2 == null || host.destroyed.get() || host.isDestroyed() || host.quickMenuOpen) {
                    return;
                }
                // When feature 110 is active or the session already has a screen, isUltra is set
                // and isDone cleared, so every later run falls to NONE.
                if (host.activeFeatures.contains(110) || airPlaySession2.hasScreen()) {
                    StateFlags flags = host.screenStreamState;
                    flags.isUltra = true;
                    flags.isDone = false;
                    return;
                }
                StateFlags stateFlags = host.screenStreamState;
                long now = SystemClock.elapsedRealtime();
                Long startMillis = stateFlags.startMillis;
                if (startMillis != null) {
                    long startedAt = startMillis.longValue();
                    // Escalation from startMillis, once per step. Example: at 3500 ms, not wired
                    // and not paused, isPaused is set and UNTAKE is chosen. At 8200 ms isPaused is
                    // already set, so STALLED is chosen and isDone is set; NONE follows from then
                    // on. A wired stream skips UNTAKE and reaches STALLED at 8000 ms.
                    if (stateFlags.isUltra || stateFlags.isDone) {
                        takeState = TakeState.NONE;
                    } else {
                        long elapsed = now - startedAt;
                        if (elapsed >= 3000 && !stateFlags.isWired && !stateFlags.isPaused) {
                            stateFlags.isPaused = true;
                            takeState = TakeState.UNTAKE;
                        } else if (elapsed >= 8000) {
                            stateFlags.isDone = true;
                            takeState = TakeState.STALLED;
                        } else {
                            takeState = TakeState.NONE;
                        }
                    }
                } else {
                    takeState = TakeState.NONE;
                }
                switch (takeState) {
                    case UNTAKE:
                        // In single-resource mode the hand-over is only logged and no message is
                        // sent.
                        if (AirPlayMessages.singleResourceMode) {
                            host.logLine("Screen hand-over: the screen is still on the car; the bench test already gave it to the iPhone");
                            break;
                        }
                        host.logLine("Screen hand-over: the screen is still on the car 3 s after the session started; giving it to the iPhone (changeModes untake)");
                        // sendResult starts as Unit.INSTANCE; if execute throws, for example after
                        // the executor has shut down, it becomes a FailureResult and the send is
                        // logged as not made.
                        try {
                            host.ioExecutor.execute(new StatusUpdateTask(host, airPlaySession2, 0));
                        } catch (Throwable th) {
                            sendResult = new FailureResult(th);
                        }
                        if (sendResult instanceof FailureResult) {
                            host.logLine("Screen hand-over: changeModes untake not sent (closing)");
                        }
                        break;
                    case STALLED:
                        host.logLine("Screen hand-over: no CarPlay screen 8 s after the session started, the hand-over did not help: CarPlay stopped on the iPhone");
                        // STALLED always shows the stopped screen. Without fallback mode it is
                        // handled as a stuck connection with STOPPED; with fallback mode a
                        // StatusUpdateTask of kind 1 is queued instead.
                        host.overlayVisible = true;
                        host.showStoppedScreen();
                        if (!AirPlayMessages.fallbackMode) {
                            host.handleStuckConnection(airPlaySession2, ConnectionError.STOPPED, "CarPlay stopped on the iPhone");
                            break;
                        }
                        if (AirPlayMessages.fallbackMode) {
                            try {
                                host.ioExecutor.execute(new StatusUpdateTask(host, airPlaySession2, 1));
                            } catch (Throwable th) {
                                sendResult = new FailureResult(th);
                            }
                            if (sendResult instanceof FailureResult) {
                                host.logLine("Screen hand-over: requestUI not sent (closing)");
                            }
                        }
                        break;
                    case NONE:
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        break;
                }
                return;
            }
            case 9: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                RepeatTracker repeatTracker = host.frameWatchdog;
                long now = SystemClock.uptimeMillis();
                // lastTapTime serves as a due time on the uptimeMillis clock; null means nothing
                // is scheduled, and it is cleared once due, so each scheduling gives one check.
                Long dueAt = repeatTracker.lastTapTime;
                if (dueAt != null && now >= dueAt.longValue()) {
                    repeatTracker.lastTapTime = null;
                    // The check is skipped while either background start or stop queue still has
                    // work.
                    if (!CarPlayBackgroundSession.startQueue.hasPending() && !CarPlayBackgroundSession.stopQueue.hasPending()) {
                        CarPlaySessionDisplay carPlaySessionDisplay = host.sessionState;
                        if (carPlaySessionDisplay == null) {
                            return;
                        }
                        ScreenSize2 windowSize = host.lastWindowSize;
                        if (windowSize == null) {
                            return;
                        }
                        int windowHeight = windowSize.height;
                        int windowWidth = windowSize.width;
                        // No reconnect when the window is near the expected size, the session was
                        // not sized to an exact window, there is no orchestrator, or the activity
                        // is in the menu or shutting down.
                        if (host.isNearExpectedPosition(windowWidth, windowHeight, carPlaySessionDisplay) || !carPlaySessionDisplay.exactWindow || host.orchestrator == null || host.quickMenuOpen || host.destroying || host.destroyed.get()) {
                            return;
                        }
                        // Compares the session's size with the current window size. A
                        // picture-in-picture window or a recent background session is passed as a
                        // transient flag, and only RECONNECT goes on to reconnect.
                        ReconnectMode reconnectMode = ConnectionGate.classifyReconnect(carPlaySessionDisplay.windowWidth, carPlaySessionDisplay.windowHeight, windowSize.width, windowSize.height, host.isPipWindowActive() || host.isBackgroundSessionRecent(), carPlaySessionDisplay.instantHeights);
                        if (reconnectMode != ReconnectMode.RECONNECT) {
                            if (host.isBackgroundSessionRecent()) {
                                host.logLine(LogFormat.concat("Window ", windowWidth, "x", windowHeight, ": a small window for a moment (picture-in-picture or behind another screen), no reconnect"));
                                return;
                            }
                            return;
                        }
                        String message = LogFormat.concat("Window ", windowWidth, "x", windowHeight, ": reconnecting at the new size (setting on)");
                        Log.i("xcertplay-usb", message);
                        Object bufferedAudio;
                        try {
                            // Any failure of describePlayback is caught, and the summary is logged
                            // only when the call succeeded and returned a non-null string.
                            bufferedAudio = AirPlayMessages.describePlayback();
                        } catch (Throwable th) {
                            bufferedAudio = new FailureResult(th);
                        }
                        String summary = (String) (!(bufferedAudio instanceof FailureResult) ? bufferedAudio : null);
                        if (summary != null) {
                            host.logLine("Buffered audio at the reconnect: ".concat(summary));
                        }
                        int sessionWidth = carPlaySessionDisplay.windowWidth;
                        int sessionHeight = carPlaySessionDisplay.windowHeight;
                        // The reason reads, for example, "Window 1280x720: reconnecting at the new
                        // size (setting on), from 800x480".
                        host.reconnectSession(new StringBuilder(message).append(", from ").append(sessionWidth).append("x").append(sessionHeight).toString());
                        int retryCount = host.retryCount3;
                        // Posts TaskRunnable kind 5 with the retry count and window size as they
                        // stand now, to run 30 s later on the main handler.
                        host.mainHandler.postDelayed(new TaskRunnable(retryCount, host, windowSize, 5), 30000L);
                        return;
                    }
                    return;
                }
                return;
            }
            case 10: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                // Drains the background start queue into backgroundTask; kind 12 does the same for
                // the stop queue into backgroundListener.
                host.drainQueue(CarPlayBackgroundSession.startQueue, host.backgroundTask);
                return;
            }
            case 11: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                host.checkSessionHealth();
                return;
            }
            case 12: {
                CarPlayHostActivity host = this.activity;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                host.drainQueue(CarPlayBackgroundSession.stopQueue, host.backgroundListener);
                return;
            }
            case 13: {
                // The intent is taken and nulled before the lifecycle check, so it is dropped
                // rather than kept when the activity is finishing or destroyed.
                Intent intent = this.activity.pendingIntent;
                if (intent != null) {
                    this.activity.pendingIntent = null;
                    if (this.activity.isFinishing() || this.activity.isDestroyed() || this.activity.destroyed.get()) {
                        return;
                    }
                    String stringExtra = intent.getStringExtra("page");
                    CarPlayHostActivity host = this.activity;
                    StringBuilder sb = new StringBuilder("Single window: the forwarded start (page=");
                    // A missing "page" extra is logged as "-"; the intent is routed either way.
                    if (stringExtra == null) {
                        stringExtra = "-";
                    }
                    sb.append(stringExtra);
                    sb.append(") did not arrive in 1500 ms; routing it here");
                    host.logLine(sb.toString());
                    this.activity.routeIntent(intent);
                    return;
                }
                return;
            }
            case 14: {
                View coverImage = this.activity.coverImage;
                // A keyframe is requested again only while the cover image is still visible and a
                // media pipeline exists.
                if (coverImage != null && coverImage.getVisibility() == 0) {
                    this.activity.logLine("No frame yet after returning; asking for a keyframe again");
                    MediaPipeline frameDecoder = this.activity.mediaSession;
                    if (frameDecoder != null) {
                        frameDecoder.requestKeyframe();
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Every kind above 14 runs WifiDriverInstaller.pendingTask if the activity is
                // alive; the task is not cleared here.
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                StepContinuation stepContinuation = WifiDriverInstaller.pendingTask;
                if (stepContinuation != null) {
                    stepContinuation.invoke();
                    return;
                }
                return;
            }
        }
    }
}
