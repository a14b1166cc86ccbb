/*
 * Carries out work that was queued for later on a handler or thread. Each instance captures a
 * target object, a generation value and two payloads, and run() switches on kind to pick one
 * action. Most branches compare the captured generation, and often a captured session or pipeline
 * object, with the target's current value and do nothing on a mismatch, so work queued for an
 * older session, menu or request is dropped. The actions cover a quick menu refresh, video decoder
 * hangs with media-service restarts, decoder status steps, phone screen ownership, log line
 * routing, cluster launch results, vehicle validation results, update download, VPN teardown,
 * staged connection tasks and view area updates.
 */
package com.evvelin.xcertplay;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.Network;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.SessionListener;
import com.evvelin.xcertplay.airplay.VideoCodec;
import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;
import com.evvelin.xcertplay.fisker.DataKind;
import com.evvelin.xcertplay.fisker.FiskerAnalytics;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerTracker;
import com.evvelin.xcertplay.fisker.PauseReason;
import com.evvelin.xcertplay.fisker.ServiceRestarter;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.HudController;
import com.evvelin.xcertplay.hud.HudStatus;
import com.evvelin.xcertplay.hud.VehicleProbeOutcome;
import com.evvelin.xcertplay.media.DecoderEvent;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.RecoveryStatus;
import com.evvelin.xcertplay.media.VideoDecoderStuck;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.orchestration.ConnectionStage;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.update.ChannelHolder;
import com.evvelin.xcertplay.update.DownloadStorage;
import com.evvelin.xcertplay.update.DownloadTracker;
import com.evvelin.xcertplay.update.UpdateLogger;
import com.evvelin.xcertplay.update.UpdateRelease;
import com.evvelin.xcertplay.transport.TransportUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import unnamed.ByteCounter;
import unnamed.ContentEquality;
import unnamed.DispatchLambda;
import unnamed.DispatchTask2;
import unnamed.Collections2;
import unnamed.FailureResult;
import unnamed.EmptyIterable;
import unnamed.IntIterator;
import unnamed.ProgressionIterator;
import unnamed.IntRange;
import unnamed.FilesKt;
import unnamed.StringsKt;
import unnamed.Pair3;
import unnamed.PairedDeviceTracker;
import unnamed.ProgressCallback;
import unnamed.Ranges;
import unnamed.ResultUnwrap;
import unnamed.DownloadSource;
import unnamed.ScreenState;
import unnamed.LogFormat;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Unreachable;

/* Runs one of several deferred actions; which one is chosen by kind. */
public final class DeferredActionRunnable implements Runnable {

    /**
     * Runtime type depends on kind: CarPlayHostActivity for kinds 0 to 4, a String token for 5,
     * SettingsActivity for 6 and 7, CarPlayVpnService for 8, and SessionController for 9 and the
     * default branch.
     */
    public final Object target;
    /**
     * Values 0 to 9 select their own branch. Any other value, including a negative one, runs the
     * default view-area branch.
     */
    public final int kind;
    /**
     * Usually a snapshot of a counter on the target that is compared again when the action runs.
     * For kinds 6 and 7 it is a request id, and in the default branch it is the view area index.
     */
    public final int generation;
    /**
     * Each branch casts first and second to the type it expects, so a payload of the wrong type
     * makes run() throw ClassCastException.
     */
    public final Object first;
    public final Object second;

    /**
     * Each constructor only stores its arguments. The overloads differ in parameter order and in
     * the declared type of target or first, so the caller's argument types decide which one is
     * used.
     */
    public DeferredActionRunnable(int generation, ContextWrapper target, Object first, Object second, int kind) {
        this.kind = kind;
        this.generation = generation;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public DeferredActionRunnable(Object target, int generation, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.generation = generation;
        this.first = first;
        this.second = second;
    }

    public DeferredActionRunnable(Object target, Serializable first, int generation, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.generation = generation;
        this.second = second;
    }

    public DeferredActionRunnable(Object target, Object first, Object second, int generation, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.generation = generation;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case returns on its own, so there is no fall-through between actions. Stale work is
        // skipped silently rather than reported.
        switch (this.kind) {
            case 0: {
                int menuGeneration = this.generation;
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) this.target;
                QuickMenuBar menuBar = (QuickMenuBar) this.first;
                FlaggedList list = (FlaggedList) this.second;
                // The menu refresh runs only if no newer fallback timer has started, the quick
                // menu is still open with this same layout instance, and the activity is neither
                // finishing nor destroyed.
                if (menuGeneration == carPlayHostActivity.fallbackTimerGeneration && carPlayHostActivity.quickMenuOpen && carPlayHostActivity.quickMenuLayout == menuBar && !carPlayHostActivity.isFinishing() && !carPlayHostActivity.isDestroyed()) {
                    carPlayHostActivity.updateQuickMenu(menuBar, list);
                }
                return;
            }
            case 1: {
                CarPlayHostActivity carPlayHostActivity2 = (CarPlayHostActivity) this.target;
                int sessionGeneration = this.generation;
                MediaPipeline pipeline = (MediaPipeline) this.first;
                VideoDecoderStuck stuck = (VideoDecoderStuck) this.second;
                Set<RecoveryStatus> unused = CarPlayHostActivity.giveUpStates;
                // Stale hang reports are ignored. The activity must be alive, retryCount3 must
                // still equal the captured session generation, the pipeline must still be the
                // active media session, and shouldShowPictureHelp() must hold.
                if (!carPlayHostActivity2.isDestroyed() && sessionGeneration == carPlayHostActivity2.retryCount3 && carPlayHostActivity2.mediaSession == pipeline && carPlayHostActivity2.shouldShowPictureHelp()) {
                    // mediaController records which pipeline already got diagnostics, so the
                    // diagnostics thread starts at most once per pipeline even when several stuck
                    // reports arrive for it.
                    if (carPlayHostActivity2.mediaController != pipeline) {
                        carPlayHostActivity2.mediaController = pipeline;
                        boolean isAvailable = FiskerCanReader.INSTANCE.isAvailable();
                        if (isAvailable) {
                            ServiceRestarter.setAppContext(carPlayHostActivity2);
                        }
                        Thread thread = new Thread(new DeferredTask(stuck, isAvailable, carPlayHostActivity2), "coastplay-decoder-hang-diagnostics");
                        // As a daemon thread, the diagnostics run off the main thread and do not
                        // keep the process alive on their own.
                        thread.setDaemon(true);
                        thread.start();
                    }
                    // Only a hardware H.265 hang (softwareStuck false) changes the codec
                    // preference. hangSeen is set on every such hang, but the preference write and
                    // the log line happen only the first time.
                    if (stuck.codec == VideoCodec.H265 && !stuck.softwareStuck) {
                        carPlayHostActivity2.pendingStart.hangSeen = true;
                        if (!carPlayHostActivity2.h264AfterHevcHang) {
                            carPlayHostActivity2.h264AfterHevcHang = true;
                            // commit() writes synchronously, so the H.264 preference is stored
                            // before the code goes on, even if the process ends soon after.
                            ActivityHolder.prefs(carPlayHostActivity2).edit().putBoolean("h264_after_hevc_hang", true).commit();
                            carPlayHostActivity2.log("Video decoder hang: the next sessions ask the iPhone for H.264 instead of HEVC until the head unit starts again");
                        }
                    }
                    boolean gaveUp = stuck.health == RecoveryStatus.GAVE_UP;
                    // Breaking out of this labelled block once a media restart has started skips
                    // the generic failure step and the hang handling below.
                    restartStarted: {
                        // The restart logic applies only when recovery gave up and the CAN reader
                        // reports that it is available. In every other case control goes straight
                        // to the failure step.
                        if (gaveUp && FiskerCanReader.INSTANCE.isAvailable()) {
                            // This is the restart kind already tried for this same pipeline. It is
                            // null when the last restart belonged to a different pipeline, so a
                            // new pipeline starts from the first level again.
                            DataKind sessionRestart = carPlayHostActivity2.videoSource == pipeline ? carPlayHostActivity2.fiskerBridge : null;
                            boolean shouldShowPictureHelp = carPlayHostActivity2.shouldShowPictureHelp();
                            boolean busy = carPlayHostActivity2.climateBarVisible;
                            boolean hasPicture = pipeline.currentRecoveryStatus() != RecoveryStatus.GAVE_UP;
                            boolean isAudioInUse = ConnectionGate.isAudioInUse(carPlayHostActivity2);
                            Long valueOf = Long.valueOf(ActivityHolder.prefs(carPlayHostActivity2).getLong("media_restart_at", -1L));
                            // A stored value below zero, including the -1 default when nothing was
                            // recorded, means no codec restart time is known.
                            if (valueOf.longValue() < 0) {
                                valueOf = (Long) null;
                            }
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            // The checks run in order and the first match wins: help off, a
                            // restart already in progress, a picture still present, audio in use,
                            // then escalation from a media restart to advising a reboot and from a
                            // codec restart to a media restart, and finally a codec restart unless
                            // the last one was under 600000 ms (ten minutes) ago. For example, a
                            // stamp 300000 ms old gives NONE_RATE_LIMITED and one 700000 ms old
                            // gives RESTART_CODECS. A negative difference, meaning a stamp from an
                            // earlier boot, also allows the restart.
                            RecoveryAction decision = !shouldShowPictureHelp ? RecoveryAction.NONE_HELP_OFF : busy ? RecoveryAction.NONE_BUSY : hasPicture ? RecoveryAction.NONE_PICTURE : isAudioInUse ? RecoveryAction.NONE_CALL : sessionRestart == DataKind.MEDIA ? RecoveryAction.ADVISE_REBOOT : sessionRestart == DataKind.CODECS ? RecoveryAction.RESTART_MEDIA : (valueOf == null || !(0 <= (elapsedRealtime - valueOf.longValue()) && (elapsedRealtime - valueOf.longValue()) < 600000)) ? RecoveryAction.RESTART_CODECS : RecoveryAction.NONE_RATE_LIMITED;
                            carPlayHostActivity2.log(LogFormat.concat("Media services restart: decision=", decision.name().toLowerCase(Locale.ROOT), " (this session: ", sessionRestart != null ? sessionRestart.name().toLowerCase(Locale.ROOT) : "none", ")"));
                            DataKind restart = null;
                            // Only the two restart decisions set restart. ADVISE_REBOOT asks for a
                            // reboot and the NONE cases do nothing, so all of these continue to
                            // the failure step after the block.
                            switch (decision) {
                                case RESTART_CODECS:
                                    restart = DataKind.CODECS;
                                    break;
                                case RESTART_MEDIA:
                                    restart = DataKind.MEDIA;
                                    break;
                                case ADVISE_REBOOT:
                                    carPlayHostActivity2.rebootAfterMediaFailure("the decoder hung again after both media restarts");
                                    break;
                                default:
                                    break;
                            }
                            if (restart != null) {
                                // climateBarVisible is what yields NONE_BUSY above, so it blocks a
                                // second restart while this one runs. videoSource and fiskerBridge
                                // record which pipeline and which kind were tried, so the next
                                // hang on that pipeline escalates.
                                carPlayHostActivity2.climateBarVisible = true;
                                carPlayHostActivity2.videoSource = pipeline;
                                carPlayHostActivity2.fiskerBridge = restart;
                                // Only codec restarts stamp the time, so the ten-minute limit
                                // applies to codec restarts alone.
                                if (restart == DataKind.CODECS) {
                                    ActivityHolder.prefs(carPlayHostActivity2).edit().putLong("media_restart_at", SystemClock.elapsedRealtime()).commit();
                                }
                                // Progress is given as restart.ordinal() + 1 out of the number of
                                // DataKind constants, so the first constant reports step 1 of the
                                // total.
                                carPlayHostActivity2.onVideoStepChanged(new PulseSource(CodecStuckKind.MEDIA_RESTARTING, stuck.codec, false, restart.ordinal() + 1, DataKind.values().length, false, 36));
                                ServiceRestarter.setAppContext(carPlayHostActivity2);
                                // The restart runs on a daemon thread. The break that follows
                                // skips the failure step and the hang handling.
                                Thread thread2 = new Thread(new DispatchTask2(carPlayHostActivity2, restart, pipeline, stuck, 4), "coastplay-media-restart");
                                thread2.setDaemon(true);
                                thread2.start();
                                break restartStarted;
                            }
                        }
                        // When no restart was started, a report that came after a media restart
                        // leaves the shown step unchanged. Any other report is mapped to a failure
                        // step.
                        if (!stuck.afterMediaRestart) {
                            carPlayHostActivity2.onVideoStepChanged(ConnectionGate.mapCodecFailure(stuck));
                        }
                        // Hang handling runs for every give-up that did not start a restart. That
                        // includes ADVISE_REBOOT, the rate-limited case and cases where the CAN
                        // reader is missing.
                        if (gaveUp) {
                            carPlayHostActivity2.handleDecoderHang(pipeline, "gave up");
                        }
                    }
                    // Any queued debug timeout is cancelled. It is posted again only while
                    // activeFeatures contains 110, so it runs once more rather than twice.
                    carPlayHostActivity2.mainHandler.removeCallbacks(carPlayHostActivity2.debugTimeoutTask);
                    if (carPlayHostActivity2.activeFeatures.contains(110)) {
                        carPlayHostActivity2.mainHandler.post(carPlayHostActivity2.debugTimeoutTask);
                    }
                }
                return;
            }
            case 2: {
                CarPlayHostActivity carPlayHostActivity3 = (CarPlayHostActivity) this.target;
                int sessionGeneration = this.generation;
                MediaPipeline pipeline = (MediaPipeline) this.first;
                DecoderEvent decoderEvent = (DecoderEvent) this.second;
                Set<RecoveryStatus> unused2 = CarPlayHostActivity.giveUpStates;
                // Uses the same four staleness checks as kind 1, so steps from an old session or
                // pipeline are never shown.
                if (!carPlayHostActivity3.isDestroyed() && sessionGeneration == carPlayHostActivity3.retryCount3 && carPlayHostActivity3.mediaSession == pipeline && carPlayHostActivity3.shouldShowPictureHelp()) {
                    PulseSource step;
                    // Each decoder state maps to one PulseSource step. Only RECREATE carries the
                    // attempt number, out of 2, and SOFTWARE ignores the event's flag.
                    switch (decoderEvent.state) {
                        case AWAIT_KEYFRAME:
                            step = new PulseSource(CodecStuckKind.STALLED, decoderEvent.codec, decoderEvent.flag, 0, 0, false, 56);
                            break;
                        case RECREATE:
                            step = new PulseSource(CodecStuckKind.STALLED_AGAIN, decoderEvent.codec, decoderEvent.flag, decoderEvent.attempt, 2, false, 32);
                            break;
                        case SOFTWARE:
                            step = new PulseSource(CodecStuckKind.SOFTWARE, decoderEvent.codec, false, 0, 0, false, 60);
                            break;
                        case HOLD:
                            step = new PulseSource(CodecStuckKind.HOLD, decoderEvent.codec, decoderEvent.flag, 0, 0, false, 56);
                            break;
                        default:
                            // Any other state goes to Unreachable.noWhenBranchMatched() and no
                            // step is shown.
                            Unreachable.noWhenBranchMatched();
                            return;
                    }
                    carPlayHostActivity3.onVideoStepChanged(step);
                }
                return;
            }
            case 3: {
                int sessionGeneration = this.generation;
                CarPlayHostActivity carPlayHostActivity4 = (CarPlayHostActivity) this.target;
                AirPlaySession2 session = (AirPlaySession2) this.first;
                Map params = (Map) this.second;
                StateFlags screenState = carPlayHostActivity4.screenStreamState;
                // Applies only while the captured generation is current and the same connection
                // object, compared by identity, is still in use.
                if (sessionGeneration == carPlayHostActivity4.retryCount3 && carPlayHostActivity4.airPlayConnection == session) {
                    // params is read defensively: resources must be a List, each item a Map, and
                    // resourceID and entity Numbers. Anything else is skipped rather than thrown.
                    Object resourcesValue = params.get("resources");
                    List resources = resourcesValue instanceof List ? (List) resourcesValue : null;
                    Integer entity = null;
                    if (resources != null) {
                        for (Object item : resources) {
                            Map resource = item instanceof Map ? (Map) item : null;
                            if (resource == null) {
                                continue;
                            }
                            Object idValue = resource.get("resourceID");
                            Number resourceId = idValue instanceof Number ? (Number) idValue : null;
                            // Only the first resource with resourceID 1 is read. The loop stops
                            // there even when that resource has no numeric entity.
                            if (resourceId != null && resourceId.intValue() == 1) {
                                Object entityValue = resource.get("entity");
                                Number entityNumber = entityValue instanceof Number ? (Number) entityValue : null;
                                if (entityNumber != null) {
                                    entity = entityNumber.intValue();
                                }
                                break;
                            }
                        }
                    }
                    boolean phoneHasScreen = false;
                    // With no entity found, isUltra keeps its previous value. An entity of 1 sets
                    // it true and any other number sets it false.
                    if (entity != null) {
                        phoneHasScreen = entity.intValue() == 1;
                        screenState.isUltra = phoneHasScreen;
                    }
                    // The hand-over is logged only when the phone owns the screen while the stream
                    // is paused and not yet done.
                    if (phoneHasScreen && screenState.isPaused && !screenState.isDone) {
                        carPlayHostActivity4.log("Screen hand-over: the iPhone has the screen");
                    }
                }
                return;
            }
            case 4: {
                int sessionGeneration = this.generation;
                CarPlayHostActivity carPlayHostActivity6 = (CarPlayHostActivity) this.target;
                String line = (String) this.first;
                AirPlayListener sink = (AirPlayListener) this.second;
                if (sessionGeneration != carPlayHostActivity6.retryCount3) {
                    // Lines from an older session are only kept when they match a known noise message.
                    for (Object noise : LogNoiseFilter.noiseMessages) {
                        // The loop stops at the first noise message the line contains, so a
                        // matching line is stored at most once. Lines that match nothing are
                        // dropped.
                        if (StringsKt.contains(line, (String) noise, false)) {
                            AppLogger.log(sink.store, line);
                            break;
                        }
                    }
                } else {
                    // lastAttempt is read before the lock is taken. All reads and writes of the
                    // diagnostics preferences below happen under DiagnosticsLock.INSTANCE.
                    DiagnosticsLock lock = DiagnosticsLock.INSTANCE;
                    String lastAttempt = carPlayHostActivity6.lastAttempt;
                    synchronized (lock) {
                        SharedPreferences shared = carPlayHostActivity6.getSharedPreferences("diplay_display_diagnostics", 0);
                        // Lines are recorded only while the stored attempt equals this activity's
                        // lastAttempt. A null lastAttempt records nothing.
                        if (lastAttempt != null && ContentEquality.areEqual(shared.getString("attempt", null), lastAttempt)) {
                            String key;
                            // The first marker found picks the key, so each of the three keys
                            // holds only the latest matching line. Lines with none of the markers
                            // are not stored.
                            if (StringsKt.contains(line, "Phone display peer ", false)) {
                                key = "phone";
                            } else if (StringsKt.contains(line, "Video: decoder=", false) || StringsKt.contains(line, "Video: decoder configuration failed", false)) {
                                key = "decoder";
                            } else if (StringsKt.contains(line, "Video: output format ", false)) {
                                key = "output";
                            } else {
                                key = null;
                            }
                            if (key != null) {
                                String formatted = LogFormatter.format(line, false);
                                // A null result from LogFormatter.format leaves the stored value
                                // as it was. Stored values are prefixed with a local timestamp
                                // such as 2024-01-01 08:00:00.000, and apply() writes them in the
                                // background.
                                if (formatted != null) {
                                    shared.edit().putString(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + formatted).apply();
                                }
                            }
                        }
                    }
                    // Lines from the current session reach the activity log only while the quick
                    // menu is closed.
                    if (!carPlayHostActivity6.quickMenuOpen) {
                        if (StringsKt.contains(line, "TRACE ", false)) {
                            carPlayHostActivity6.log(line);
                        } else {
                            carPlayHostActivity6.log(line);
                        }
                    }
                }
                return;
            }
            case 5: {
                String token = (String) this.target;
                int generation = this.generation;
                ValidationResult launch = (ValidationResult) this.first;
                String message = launch.report;
                Context context = (Context) this.second;
                WeakReference weakReference = AdbClusterController.hudActivityRef;
                // A launch whose generation differs from launchGeneration is stale. Its message is
                // still shown, but no controller state changes.
                boolean stale = AdbClusterController.launchGeneration != generation;
                boolean success = launch.success;
                if (stale) {
                    HudController.showStatus(context, message);
                    return;
                }
                // For the current launch, the in-flight flag is cleared whether the launch
                // succeeded or not.
                AdbClusterController.launchInFlight = false;
                // When the cluster display is already showing, nothing more happens. Otherwise a
                // failure shows its message, and a retry is requested after both success and
                // failure.
                if (!AdbClusterController.isShowing()) {
                    if (!success) {
                        // The token and display id are only reset when they belong to this
                        // launch. A newer token is left in place.
                        if (ContentEquality.areEqual(AdbClusterController.launchToken, token)) {
                            AdbClusterController.launchToken = null;
                            AdbClusterController.adbDisplayId = -1;
                        }
                        HudController.showStatus(context, message);
                    }
                    AdbClusterController.requestRetry(false);
                }
                return;
            }
            case 6: {
                int requestId = this.generation;
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                Object result = this.first;
                BydVehicleCapabilities beforeSnapshot = (BydVehicleCapabilities) this.second;
                // validationRunning clears for any result, even from an older request.
                // validationPending clears only when the request id equals probeGeneration.
                settingsActivity.validationRunning = false;
                boolean current = requestId == settingsActivity.probeGeneration;
                if (current) {
                    settingsActivity.validationPending = false;
                }
                // Results are applied only if they are current and no new validation or save is
                // running, so later user work is not overwritten.
                if (current && !settingsActivity.isValidating() && !settingsActivity.isSaving()) {
                    // result is either a FailureResult or a VehicleValidationAttempt. Its
                    // exception, if any, is logged, and a failure skips the attempt handling but
                    // still refreshes the UI.
                    boolean failed = result instanceof FailureResult;
                    settingsActivity.lastResultWasFailure = failed;
                    Throwable exception = ResultUnwrap.exceptionOrNull(result);
                    if (exception != null) {
                        Log.w("DiPlay-BYD13", "automatic vehicle validation failed", exception);
                    }
                    VehicleValidationAttempt attempt = failed ? null : (VehicleValidationAttempt) result;
                    if (attempt != null) {
                        VehicleProbeOutcome outcome = attempt.outcome;
                        // Status comes from the probe outcome's access when it has one, otherwise
                        // from attempt.status.status.
                        HudStatus hudStatus = outcome != null ? outcome.access : null;
                        if (hudStatus == null) {
                            hudStatus = attempt.status.status;
                        }
                        settingsActivity.adbStatus = hudStatus;
                        // If the snapshot changed during validation, the probe fields are left as
                        // they are. Otherwise, readable saved fields with no outcome clear the
                        // outcome. Lost fields keep the candidate, the earlier snapshot and the
                        // lost list for the user. A fresh outcome alone replaces the old one and
                        // clears the lost-field state.
                        if (!attempt.snapshotChanged) {
                            if (attempt.savedFieldsReadable && outcome == null) {
                                settingsActivity.vehicleProbeOutcome = null;
                            } else if (!attempt.lostFields.isEmpty()) {
                                settingsActivity.vehicleProbeOutcome = attempt.outcome;
                                settingsActivity.savedFieldsCandidate = attempt.heldCandidate;
                                settingsActivity.savedSnapshot = beforeSnapshot;
                                settingsActivity.lostSavedFields = attempt.lostFields;
                            } else if (outcome != null) {
                                settingsActivity.vehicleProbeOutcome = outcome;
                                settingsActivity.savedFieldsCandidate = null;
                                settingsActivity.lostSavedFields = EmptyIterable.EMPTY;
                            }
                        }
                        HudStatus access = settingsActivity.adbStatus;
                        boolean reprobed = outcome != null;
                        // saved is logged true only when capabilities were probed and no saved
                        // field was lost.
                        boolean all = (outcome != null ? outcome.capabilities : null) != null && attempt.lostFields.isEmpty();
                        String joinToString = Collections2.joinToString(attempt.lostFields, null, null, null, null, 63);
                        boolean snapshotChanged = attempt.snapshotChanged;
                        VehicleProbeOutcome latestOutcome = attempt.outcome;
                        String error = latestOutcome != null ? latestOutcome.error : null;
                        if (error == null) {
                            error = "none";
                        }
                        Log.i("DiPlay-BYD13", "automatic vehicle validation access=" + access + " reprobed=" + reprobed + " saved=" + all + " lost=" + joinToString + " snapshotChanged=" + snapshotChanged + " error=" + error);
                    }
                    // Vehicle settings reload only on the settings page with a return pending.
                    // refreshUi runs for every applied result.
                    if (ContentEquality.areEqual(settingsActivity.page, "settings") && settingsActivity.returnToSettingsPending) {
                        settingsActivity.refreshVehicleSettings();
                    }
                    settingsActivity.refreshUi();
                }
                return;
            }
            case 7: {
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                ScreenState state = (ScreenState) this.first;
                int requestId = this.generation;
                Context context = (Context) this.second;
                // Each attempt downloads into its own cache file named by a random UUID under
                // update/, so attempts do not share a file.
                File file = new File(settingsActivity.getCacheDir(), "update/" + UUID.randomUUID());
                long startedAt = SystemClock.elapsedRealtime();
                ByteCounter counter = new ByteCounter();
                // The secondary channel tracks this download from offset 0 and is reset after the
                // attempt, whether it succeeded or failed.
                DownloadTracker.startDownload(ChannelHolder.secondary, 0L);
                Serializable downloadResult;
                // Any throwable, including the IOException for no newer release, becomes a
                // FailureResult, so cleanup, logging and the UI hand-off always run.
                try {
                    UpdateRelease latestRelease = settingsActivity.findLatestRelease();
                    if (latestRelease == null) {
                        // When there is no newer release, the result is a failure whose message is
                        // the up-to-date string.
                        throw new IOException(settingsActivity.getString(R.string.update_up_to_date));
                    }
                    // state.value keeps the release that was found. The same state object is later
                    // passed to the UI task.
                    state.value = latestRelease;
                    Network acquireNetwork = settingsActivity.acquireNetwork("update download");
                    UpdateLogger updateLogger = UpdateLogger.INSTANCE;
                    UpdateLogger.logAndNotify(updateLogger, "Update: downloading ".concat(((UpdateRelease) state.value).tagName));
                    UpdateRelease updateRelease = (UpdateRelease) state.value;
                    Map downloadHeaders = SettingsActivity.downloadHeaders();
                    // A network from acquireNetwork is used for the connection when one is
                    // returned. Otherwise a default connector is used.
                    UnaryFunction connector = acquireNetwork != null ? new NetworkFunction(acquireNetwork, 0) : new DefaultFunction(20);
                    ProgressCallback progress = new ProgressCallback(settingsActivity, requestId, 3);
                    // counter is given to the byte listener, and its value is used for the
                    // transfer rate in the summary log line.
                    DispatchLambda byteListener = new DispatchLambda(16, counter, settingsActivity);
                    downloadResult = TransportUtils.downloadVerifiedAsset(updateRelease, file, downloadHeaders, connector, progress, byteListener);
                } catch (Throwable th) {
                    downloadResult = new FailureResult(th);
                }
                if (ResultUnwrap.exceptionOrNull(downloadResult) != null) {
                    // A failed download removes its cache file, so a partial file is not left
                    // behind.
                    FilesKt.deleteRecursively(file);
                }
                ChannelHolder.secondary.reset();
                // Timing starts before the release lookup, so elapsed and the reported rate
                // include the lookup and the network setup.
                long elapsed = SystemClock.elapsedRealtime() - startedAt;
                UpdateLogger logger = UpdateLogger.INSTANCE;
                Throwable failure = ResultUnwrap.exceptionOrNull(downloadResult);
                String summary;
                if (failure == null) {
                    summary = "Update: downloaded ".concat(TransportUtils.formatTransferRate(counter.value, elapsed));
                } else {
                    summary = LogFormat.concat("Update: download failed: ", TransportUtils.describeError(failure), " after ", TransportUtils.formatTransferRate(counter.value, elapsed));
                }
                UpdateLogger.logAndNotify(logger, summary);
                boolean failed = downloadResult instanceof FailureResult;
                // On success the result is the verified downloaded file. On failure it stays null
                // and nothing is saved.
                File downloaded = failed ? null : (File) downloadResult;
                DownloadSource savedFile = null;
                saved: {
                    if (downloaded != null) {
                        Context applicationContext = settingsActivity.getApplicationContext();
                        // On API 29 and later the file goes to the shared Downloads collection
                        // under an app-named folder. If that throws, or on older versions, it is
                        // copied to the app's external files directory instead.
                        if (Build.VERSION.SDK_INT >= 29) {
                            try {
                                ContentResolver resolver = applicationContext.getContentResolver();
                                savedFile = DownloadStorage.saveToMediaStore(resolver, downloaded, Environment.DIRECTORY_DOWNLOADS + "/" + ActivityHolder.appFolderName(applicationContext));
                                break saved;
                            } catch (Exception e) {
                                // Falls back to the app's external files directory.
                            }
                        }
                        try {
                            File externalFilesDir = applicationContext.getExternalFilesDir(null);
                            if (externalFilesDir != null) {
                                String absolutePath = DownloadStorage.copyTo(new File(externalFilesDir, "update"), downloaded).getAbsolutePath();
                                // requireNonNull throws on a null path, and the catch below
                                // absorbs it, leaving savedFile null.
                                savedFile = new DownloadSource(Objects.requireNonNull(absolutePath), null);
                            }
                        } catch (Exception e) {
                            // The download stays only in the cache directory.
                        }
                    }
                }
                // A successful download pauses the CAN reader's analytics for the update and
                // removes the paired device, but only when the reader is available. A failed
                // download clears the update pause.
                if (!failed) {
                    FiskerTracker tracker = FiskerAnalytics.tracker;
                    Context applicationContext2 = settingsActivity.getApplicationContext();
                    if (FiskerCanReader.INSTANCE.isAvailable()) {
                        PairedDeviceTracker devices = FiskerAnalytics.devices;
                        PauseReason reason = PauseReason.UPDATE;
                        ((Number) FiskerAnalytics.tracker.nowMillis()).longValue();
                        devices.removeDevice(reason, false);
                        FiskerAnalytics.pauseFor(applicationContext2, reason);
                    }
                } else {
                    FiskerTracker tracker2 = FiskerAnalytics.tracker;
                    FiskerAnalytics.setPaused(PauseReason.UPDATE, false);
                }
                // All results, including the cache file and any saved copy, go to the UI thread in
                // one task together with the request id.
                settingsActivity.runOnUi(new UpdateDownloadTask(requestId, settingsActivity, downloadResult, context, state, file, savedFile));
                return;
            }
            case 8: {
                CarPlayVpnService vpnService = (CarPlayVpnService) this.target;
                SessionListener listener = (SessionListener) this.first;
                String warning = (String) this.second;
                int sessionGeneration = this.generation;
                int serviceId = CarPlayVpnService.SERVICE_ID;
                int currentSession;
                // The session check and teardown run under the service's lock. A mismatch means a
                // newer session has started, so nothing is torn down.
                synchronized (vpnService) {
                    if (sessionGeneration != vpnService.sessionCounter) {
                        return;
                    }
                    vpnService.teardown();
                    // The counter is read again after teardown, so the stop check below compares
                    // against the value teardown left.
                    currentSession = vpnService.sessionCounter;
                }
                // The warning is delivered outside the lock, so the listener call does not hold
                // the service's monitor.
                listener.onWarning(warning);
                synchronized (vpnService) {
                    // The service stops itself only if no new session began while the listener ran
                    // and no stop is already under way.
                    if (vpnService.sessionCounter == currentSession && !vpnService.stopping.get()) {
                        vpnService.stopSelf();
                    }
                }
                return;
            }
            case 9: {
                SessionController controller = (SessionController) this.target;
                ConnectionStage stage = (ConnectionStage) this.first;
                int stageGeneration = this.generation;
                Task task = (Task) this.second;
                // The task runs only if the controller is not cancelled, is still at the captured
                // stage, and its generation counter has not moved since the task was queued.
                if (!controller.cancelled.get() && controller.stage == stage && stageGeneration == controller.generation.get()) {
                    task.invoke();
                }
                return;
            }
            default: {
                SessionController controller = (SessionController) this.target;
                AirPlaySession2 airPlaySession = (AirPlaySession2) this.first;
                Object connectionKey = this.second;
                int viewAreaIndex = this.generation;
                // Reached for any kind other than 0 to 9, with generation used as the view area
                // index. The session must still be active, and its connection key must be the same
                // object, compared by identity.
                if (!controller.cancelled.get() && controller.activeSession == airPlaySession && airPlaySession.connectionKey() == connectionKey) {
                    int viewAreaCount = 1;
                    List viewAreas = airPlaySession.state.screen.viewAreas;
                    // Without a view area list, a single area is assumed, so index 0 gets an empty
                    // adjacent list.
                    if (viewAreas != null) {
                        viewAreaCount = viewAreas.size();
                    }
                    Object uuid = null;
                    // Without theme data the fallback UUID is sent directly.
                    ThemeAsset ultra = airPlaySession.state.ultra;
                    if (ultra != null) {
                        String displayUuid = ultra.url;
                        // The display's own UUID is used only when Fisker CAN is unavailable or
                        // unrestrictedMode is set. Otherwise, or when it is null, the fixed fallback
                        // UUID is sent.
                        if (!FiskerCanReader.INSTANCE.isAvailable() || AirPlayMessages.unrestrictedMode) {
                            uuid = displayUuid;
                        }
                        if (uuid == null) {
                            uuid = "b7e6c5a0-1111-4000-8000-000000000001";
                        }
                    } else {
                        uuid = "b7e6c5a0-1111-4000-8000-000000000001";
                    }
                    // The request is an ordered map of type and params. linkedMapOf keeps this key
                    // order in the message that is sent.
                    Pair3 typePair = new Pair3("type", "updateViewArea");
                    Pair3 uuidPair = new Pair3("uuid", uuid);
                    Pair3 indexPair = new Pair3("viewAreaIndex", Integer.valueOf(viewAreaIndex));
                    Pair3 durationPair = new Pair3("animationDurationMillis", Integer.valueOf(300));
                    // For example, 3 view areas and index 1 give adjacentViewAreas [0, 2]. An
                    // index outside 0 to count-1 lists every area.
                    IntRange span = Ranges.until(0, viewAreaCount);
                    // Every other view area index counts as adjacent.
                    ArrayList adjacent = new ArrayList<>();
                    Iterator iterator = span.iterator();
                    while (((ProgressionIterator) iterator).hasNext) {
                        Object index = ((IntIterator) iterator).next();
                        if (((Number) index).intValue() != viewAreaIndex) {
                            adjacent.add(index);
                        }
                    }
                    Pair3[] entries = new Pair3[2];
                    entries[0] = typePair;
                    LinkedHashMap params = Collections2.linkedMapOf(uuidPair, indexPair, durationPair, new Pair3("adjacentViewAreas", adjacent));
                    entries[1] = new Pair3("params", params);
                    // The value returned by sendRequest is logged after sent= together with the
                    // index, whether or not the send worked.
                    controller.log("View area " + viewAreaIndex + " sent=" + airPlaySession.sendRequest(Collections2.linkedMapOf(entries)));
                }
                return;
            }
        }
    }
}
