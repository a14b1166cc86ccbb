/*
 * Runs one of six deferred jobs chosen by kind, each taking its inputs from the subject, detail
 * and attempt fields the constructors fill. Kind 0 revalidates saved vehicle capabilities for a
 * SettingsActivity. It waits and rereads when fields are unreadable, may re-probe and commit under
 * a lock, and hands the outcome to the UI thread. Kind 1 marks a media id unresolved, kind 2
 * checks a coprocessor register write, kind 3 builds a P2P failure diagnostic line, and kind 4
 * releases an event channel for an inactive session. Any other kind fetches and downloads a
 * pending app update over a given network and returns whether to retry; failures escape through
 * sneakyThrow unwrapped.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.net.Network;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.hud.BatteryReading;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.HudStatus;
import com.evvelin.xcertplay.hud.ReplaceResult;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;
import com.evvelin.xcertplay.hud.VehicleProbeOutcome;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.mfi.CoprocessorSession;
import com.evvelin.xcertplay.mfi.MfiInvalidDataException;
import com.evvelin.xcertplay.network.ChannelBand;
import com.evvelin.xcertplay.network.ConversionFunction;
import com.evvelin.xcertplay.network.EventChannel;
import com.evvelin.xcertplay.network.HotspotWifiUtils;
import com.evvelin.xcertplay.network.P2pCreationRequest;
import com.evvelin.xcertplay.orchestration.DispatchFunction;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.transport.ElementFormatter;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.evvelin.xcertplay.update.FeedbackQueue;
import com.evvelin.xcertplay.update.UpdateChannel;
import com.evvelin.xcertplay.update.UpdateChannelPrefs;
import com.evvelin.xcertplay.update.UpdateLogger;
import com.evvelin.xcertplay.update.UpdateNotifier;
import com.evvelin.xcertplay.update.UpdateReady;
import com.evvelin.xcertplay.update.UpdateRelease;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Collections2;
import unnamed.Task;
import unnamed.EmptyMapping;
import unnamed.EmptySetValue;
import unnamed.FailureResult;
import unnamed.ExpandingSequence;
import unnamed.FilesKt;
import unnamed.SequenceSource;
import unnamed.MutableMapBuilder;
import unnamed.SequenceIteratorSelector;
import unnamed.LogFormat;
import unnamed.SourceIterator;
import unnamed.StringsKt;
import unnamed.c53;

public final class TaskRunner implements Task {
    /**
     * The two typed constructors fix this at 3 and 4; the general constructor takes it as given,
     * and any value above 4 selects the update job.
     */
    public final int kind;
    /**
     * Meaning depends on kind: probe generation (0), media id (1), register number (2), API level
     * (3), session id (4) or the count of earlier update attempts.
     */
    public final int attempt;
    /**
     * Cast in invoke to the type the kind expects; a mismatched kind and subject fail with a
     * ClassCastException.
     */
    public final Object subject;
    public final Object detail;

    public TaskRunner(int attempt, P2pCreationRequest subject, Throwable detail) {
        this.kind = 3;
        this.attempt = attempt;
        this.subject = subject;
        this.detail = detail;
    }

    public TaskRunner(SessionController subject, int attempt, EventChannel detail) {
        this.kind = 4;
        this.subject = subject;
        this.attempt = attempt;
        this.detail = detail;
    }

    public TaskRunner(Object subject, Object detail, int attempt, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.detail = detail;
        this.attempt = attempt;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        try {
            int kind = this.kind;
            if (kind == 0) {
                final SettingsActivity settingsActivity = (SettingsActivity) this.subject;
                final int generation = this.attempt;
                final BydVehicleCapabilities savedCapabilities = (BydVehicleCapabilities) this.detail;
                final Context applicationContext = settingsActivity.getApplicationContext();
                Object validationResult;
                validation:
                {
                    try {
                        applicationContext.getClass();
                        BatteryReading reading = UiHelper.checkAdbState(applicationContext, false);
                        Set access = EmptySetValue.INSTANCE;
                        HudStatus ready = HudStatus.READY;
                        // valid needs a READY reading whose saved fields are readable; it is
                        // recomputed after the second reading.
                        boolean valid = reading.status == ready && settingsActivity.hasReadableFields(savedCapabilities, reading);
                        VehicleProbeOutcome probeOutcome = null;
                        BydVehicleCapabilities capabilities = null;
                        boolean snapshotChanged = false;
                        // Only a READY reading with unreadable saved fields triggers the
                        // half-second wait, a second reading and possibly a re-probe; any other
                        // status falls straight through with no probe.
                        if (reading.status == ready && !settingsActivity.hasReadableFields(savedCapabilities, reading)) {
                            Log.w("DiPlay-BYD13", "saved vehicle fields unreadable; validating once more");
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException interrupted) {
                                // Restores the interrupt flag that catching cleared, then carries
                                // on without the rest of the wait.
                                Thread.currentThread().interrupt();
                            }
                            // a newer probe generation makes this result stale
                            if (generation != settingsActivity.probeGeneration) {
                                validationResult = new VehicleValidationAttempt(reading);
                                break validation;
                            }
                            reading = UiHelper.checkAdbState(applicationContext, false);
                            HudStatus readyAgain = HudStatus.READY;
                            valid = reading.status == readyAgain && settingsActivity.hasReadableFields(savedCapabilities, reading);
                            if (reading.status == readyAgain && !valid) {
                                // The generation is checked again around each slow step, since the
                                // sleep and the probe give a newer probe time to start; a stale
                                // run reports only its reading.
                                if (generation != settingsActivity.probeGeneration) {
                                    validationResult = new VehicleValidationAttempt(reading);
                                    break validation;
                                }
                                Log.w("DiPlay-BYD13", "saved vehicle fields still unreadable; automatic re-probe starting");
                                // Runs only when the second reading is still READY with unreadable
                                // fields.
                                VehicleProbeOutcome reprobe = UiHelper.connectAdbShell(applicationContext);
                                if (generation != settingsActivity.probeGeneration) {
                                    validationResult = new VehicleValidationAttempt(reading);
                                    break validation;
                                }
                                capabilities = reprobe.capabilities;
                                if (capabilities != null) {
                                    ReplaceResult commit;
                                    // The generation check and the commit run together under
                                    // probeLock; a generation that changed returns null, which
                                    // becomes a reading-only result.
                                    synchronized (settingsActivity.probeLock) {
                                        if (generation != settingsActivity.probeGeneration) {
                                            commit = null;
                                        } else {
                                            commit = VehicleFieldProbe.SECONDARY_INSTANCE.commitProbe(applicationContext, savedCapabilities, capabilities);
                                        }
                                    }
                                    if (commit == null) {
                                        validationResult = new VehicleValidationAttempt(reading);
                                        break validation;
                                    }
                                    // Outcome mapping: a saved commit reports the re-probe and
                                    // clears capabilities; an unsaved commit with a changed
                                    // snapshot clears capabilities and sets snapshotChanged; any
                                    // other unsaved commit reports the lost fields as access, plus
                                    // an outcome built from the re-probe's access alone.
                                    if (!commit.saved) {
                                        if (commit.snapshotChanged) {
                                            capabilities = null;
                                            snapshotChanged = true;
                                        } else {
                                            access = commit.lostFields;
                                            probeOutcome = new VehicleProbeOutcome(reprobe.access, null, null, 6);
                                        }
                                    } else {
                                        capabilities = null;
                                        probeOutcome = reprobe;
                                    }
                                } else {
                                    // A re-probe that found no capabilities is reported as it came
                                    // back.
                                    probeOutcome = reprobe;
                                }
                            }
                        }
                        validationResult = new VehicleValidationAttempt(reading, probeOutcome, capabilities, access, snapshotChanged, valid);
                    } catch (Throwable th) {
                        // Any throwable from the checks or probe becomes a FailureResult, so the
                        // UI side always gets a result instead of an exception.
                        validationResult = new FailureResult(th);
                    }
                }
                // Every path through the validation block ends here, handing the result,
                // generation and saved capabilities to the UI thread.
                settingsActivity.runOnUi(new DeferredActionRunnable(generation, settingsActivity, validationResult, savedCapabilities, 6));
                return c53.a;
            }
            if (kind != 1) {
                if (kind == 2) {
                    CoprocessorSession coprocessor = (CoprocessorSession) this.subject;
                    byte[] payload = (byte[]) this.detail;
                    int register = this.attempt;
                    // A register write must return an empty array; any returned bytes count as
                    // invalid data, with the register shown in hex, for example 16 as 0x10.
                    if (coprocessor.bus.transfer(payload, coprocessor.address, 0).length == 0) {
                        return c53.a;
                    }
                    throw new MfiInvalidDataException("Write to register 0x" + Integer.toString(register, 16) + " returned data", null);
                }
                if (kind == 3) {
                    int api = this.attempt;
                    P2pCreationRequest p2pCreationRequest = (P2pCreationRequest) this.subject;
                    Throwable failure = (Throwable) this.detail;
                    ChannelBand channelBand = p2pCreationRequest.mode;
                    Object frequency = p2pCreationRequest.frequencyMHz;
                    // A request without a frequency prints it as unknown.
                    if (frequency == null) {
                        frequency = "unknown";
                    }
                    String header = "P2P_CONFIG_DIAGNOSTIC stage=failed api=" + api + " mode=" + channelBand + " frequencyMHz=" + frequency;
                    ArrayList<Throwable> causes = new ArrayList<>();
                    Throwable cause = failure;
                    // Keeps at most three distinct throwables, starting with the failure itself; a
                    // chain A→B→C→D keeps A, B and C.
                    while (causes.size() < 3 && cause != null) {
                        if (causes.isEmpty()) {
                            causes.add(cause);
                        } else {
                            boolean seen = false;
                            // Comparison is by identity, so only the very same throwable object
                            // counts as already seen.
                            for (Throwable earlier : causes) {
                                if (earlier == cause) {
                                    seen = true;
                                }
                            }
                            // a cause chain that loops back ends the walk
                            if (seen) {
                                break;
                            }
                            causes.add(cause);
                        }
                        cause = cause.getCause();
                    }
                    // Joins the kept throwables with slashes, each turned into text by the
                    // converter.
                    String causeNames = Collections2.joinToString(causes, "/", null, null, new ConversionFunction(11), 30);
                    SequenceIteratorSelector selector = SequenceIteratorSelector.INSTANCE;
                    // Scans the stack frames of all kept throwables in order and keeps the first
                    // from the platform Wi-Fi P2P package or this app's network package.
                    SourceIterator frames = new SourceIterator(new ExpandingSequence(new SequenceSource(1, causes), new ConversionFunction(12)));
                    StackTraceElement origin = null;
                    while (frames.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) frames.next();
                        if (StringsKt.startsWith(stackTraceElement.getClassName(), "android.net.wifi.p2p.", false) || StringsKt.startsWith(stackTraceElement.getClassName(), "com.evvelin.xcertplay.network.", false)) {
                            origin = stackTraceElement;
                            break;
                        }
                    }
                    String location;
                    if (origin != null) {
                        // Class and method names pass through sanitizeName and join as
                        // Class.method:line; with no matching frame the location reads
                        // unavailable.
                        location = HotspotWifiUtils.sanitizeName(128, origin.getClassName()) + "." + HotspotWifiUtils.sanitizeName(64, origin.getMethodName()) + ":" + origin.getLineNumber();
                    } else {
                        location = "unavailable";
                    }
                    // Result shape: the header, then failureClass=, causes= and at= fields
                    // separated by spaces.
                    return LogFormat.concat(header, " ", LogFormat.startBuilder("failureClass=", HotspotWifiUtils.sanitizeName(64, failure.getClass().getSimpleName()), " causes=", causeNames, " at=").append(location).toString());
                }
                if (kind == 4) {
                    SessionController sessionController = (SessionController) this.subject;
                    int sessionId = this.attempt;
                    EventChannel eventChannel = (EventChannel) this.detail;
                    // The channel is released only when the session id is no longer active; a null
                    // channel is skipped.
                    if (!sessionController.isActive(sessionId) && eventChannel != null) {
                        eventChannel.onReleased();
                    }
                    return c53.a;
                }
                final Context context = (Context) this.subject;
                Network network = (Network) this.detail;
                final int attempt = this.attempt;
                boolean retry = false;
                // With no wanted update the job does nothing and returns false.
                if (FeedbackQueue.hasWantedUpdate(context)) {
                    // While the background session runs and isn't stopping, the download waits and
                    // the job asks for a retry.
                    if (!CarPlayBackgroundSession.INSTANCE.isRunning() || CarPlayBackgroundSession.stopping) {
                        Object versionName;
                        try {
                            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                        } catch (Throwable th) {
                            versionName = new FailureResult(th);
                        }
                        // A version lookup that fails becomes null, which ends the job with no
                        // retry.
                        if (versionName instanceof FailureResult) {
                            versionName = null;
                        }
                        String currentVersion = (String) versionName;
                        if (currentVersion != null) {
                            final File cacheDir = context.getCacheDir();
                            // Downloads go to update/ready/work under the cache dir, which the
                            // failure path deletes.
                            final File file = new File(new File(cacheDir, "update/ready"), "work");
                            try {
                                String userAgent = ActivityHolder.userAgentName(context) + "/" + currentVersion;
                                UpdateChannel.Companion.getClass();
                                UpdateChannel channel = UpdateChannelPrefs.load(context);
                                // Connections for the release lookup open through the given
                                // Network, so the request uses that network rather than the
                                // default one.
                                final DispatchFunction releaseOpener = new DispatchFunction(1, network, Network.class, "openConnection", "openConnection(Ljava/net/URL;)Ljava/net/URLConnection;", 0, 14);
                                final UpdateRelease updateRelease = TransportUtils.fetchLatestRelease(currentVersion, userAgent, channel, releaseOpener);
                                TransportUtils.saveLastAttempt(context, System.currentTimeMillis());
                                // No newer release: clears the saved release and the wanted
                                // marker, records that the app is up to date and returns false.
                                if (updateRelease == null) {
                                    TransportUtils.clearSavedRelease(context);
                                    // commit writes the removal synchronously before the result is
                                    // recorded.
                                    context.getSharedPreferences("coastplay_pending_update", 0).edit().remove("wanted_millis").commit();
                                    TransportUtils.saveLastResult(System.currentTimeMillis(), context, "pending: up to date");
                                    UpdateLogger.INSTANCE.getClass();
                                    UpdateLogger.log("pending update: up to date");
                                    return false;
                                }
                                TransportUtils.saveRelease(context, updateRelease);
                                // The release is saved and the pending marker cleared before the
                                // download, so a failed download keeps the release record.
                                FeedbackQueue.clearPendingUpdate(context);
                                Map headers;
                                // Extra headers are sent only when an API token is set; otherwise
                                // the asset request goes without them.
                                if (TransportUtils.apiToken.length() > 0) {
                                    MutableMapBuilder headerBuilder = new MutableMapBuilder();
                                    if (TransportUtils.apiToken.length() > 0) {
                                        headerBuilder.put("Authorization", "Bearer " + TransportUtils.apiToken);
                                    }
                                    headerBuilder.put("Accept", "application/octet-stream");
                                    headerBuilder.put("X-GitHub-Api-Version", "2022-11-28");
                                    headers = headerBuilder.toMap();
                                } else {
                                    headers = EmptyMapping.INSTANCE;
                                }
                                DispatchFunction assetOpener = new DispatchFunction(1, network, Network.class, "openConnection", "openConnection(Ljava/net/URL;)Ljava/net/URLConnection;", 0, 13);
                                ElementFormatter elementFormatter = new ElementFormatter(17);
                                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(27);
                                // The verified download is recorded as ready with its release, and
                                // only then is the result logged and a notification posted.
                                FeedbackQueue.markUpdateReady(context, updateRelease, TransportUtils.downloadVerifiedAsset(updateRelease, file, headers, assetOpener, elementFormatter, callbackDispatcher));
                                TransportUtils.saveLastResult(System.currentTimeMillis(), context, "pending: ready ".concat(updateRelease.tagName));
                                UpdateLogger.INSTANCE.getClass();
                                UpdateLogger.log("pending update: ready ".concat(updateRelease.tagName));
                                String readyText = context.getString(R.string.home_update_ready);
                                UpdateNotifier.postNotification(context, new UpdateReady(updateRelease.tagName), 42, readyText);
                                return false;
                            } catch (Exception e) {
                                // Removes the partial download before anything else, so the next
                                // attempt starts from an empty work file.
                                FilesKt.deleteRecursively(file);
                                Log.i("CoastPlay-Pending", "pending update failed", e);
                                UpdateLogger updateLogger = UpdateLogger.INSTANCE;
                                String describeError = TransportUtils.describeError(e);
                                updateLogger.getClass();
                                UpdateLogger.log("pending update failed: ".concat(describeError));
                                long currentTimeMillis = System.currentTimeMillis();
                                // Attempts are shown counting from 1; attempt 0 prints as attempt
                                // 1.
                                String lastResult = "pending: " + e.getClass().getSimpleName() + " (attempt " + (attempt + 1) + ")";
                                context.getSharedPreferences("diplay_update_availability", 0).edit().putString("last_result", lastResult).putLong("last_result_millis", currentTimeMillis).apply();
                                // The wanted marker is dropped only for an error that isn't
                                // retryable once attempt has reached 3; for example, a
                                // non-retryable error at attempt 2 still asks for a retry.
                                if (!TransportUtils.isRetryableError(e) && attempt >= 3) {
                                    context.getSharedPreferences("coastplay_pending_update", 0).edit().remove("wanted_millis").commit();
                                } else {
                                    retry = true;
                                }
                            }
                        }
                    } else {
                        retry = true;
                    }
                }
                return retry;
            } else {
                // Only a null name marks the id unresolved in the pipeline's concurrent set; a
                // non-null name changes nothing.
                String name = (String) this.subject;
                final MediaPipeline mediaPipeline = (MediaPipeline) this.detail;
                final int id = this.attempt;
                if (name == null) {
                    ConcurrentHashMap.KeySetView keySetView = mediaPipeline.unresolvedIds;
                    keySetView.getClass();
                    Object boxedId = Integer.valueOf(id);
                    keySetView.add(boxedId);
                }
                return c53.a;
            }
        } catch (Throwable thrown) {
            // Every failure from any branch leaves invoke as the same throwable, not wrapped in a
            // RuntimeException.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }
}
