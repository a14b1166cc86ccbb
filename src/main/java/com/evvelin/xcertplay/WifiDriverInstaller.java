/*
 * Holds the shared static state for installing and trialling Wi-Fi and Bluetooth driver parts, and
 * the steps that change it. prefetchStatus submits one status read to a one-thread worker and
 * queues callers until it is done; refreshStatus fills lastStatus and statusQueried.
 * downloadAndInstall fetches a release's checksum list and kit, caches the unpacked manifest in
 * kit and succeeds only if every part to try was added. finishTrial rereads the status and either
 * keeps the trial set through ctl.sh, schedules a recheck on the main thread, or reports that the
 * trial ended. Small helpers build text rows and messages for the settings screen.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.CarPlayStatus2;
import com.evvelin.xcertplay.fisker.VersionStockCell;
import com.evvelin.xcertplay.fisker.FiskerFeatures;
import com.evvelin.xcertplay.fisker.KitLambdas;
import com.evvelin.xcertplay.fisker.KitManifest;
import com.evvelin.xcertplay.fisker.PartResult;
import com.evvelin.xcertplay.fisker.RootShell;
import com.evvelin.xcertplay.fisker.RecoveryState;
import com.evvelin.xcertplay.fisker.WifiKitInstaller;
import com.evvelin.xcertplay.transport.ElementFormatter;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.evvelin.xcertplay.update.ChecksumUtils;
import com.evvelin.xcertplay.update.FeedbackQueue;
import com.evvelin.xcertplay.update.DriverRelease;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionTask2;
import unnamed.AutoSizeCompat;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.DispatchLambda;
import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.FilesKt;
import unnamed.FilteringSequence;
import unnamed.HeaderBuilder;
import unnamed.SequenceSource;
import unnamed.MappedSequence;
import unnamed.Pair3;
import unnamed.ProgressState;
import unnamed.SequencesKt;
import unnamed.StepContinuation;
import unnamed.Task;
import unnamed.Unreachable;

// Wi-Fi/Bluetooth driver kit: downloads the published kit, verifies its checksum,
// adds its parts through root and keeps a trial set once Wi-Fi and Bluetooth work.
public final class WifiDriverInstaller {

    /**
     * Last manifest read from assets or unpacked from a download; volatile because the worker
     * writes it while other threads read it.
     */
    public static volatile KitManifest kit;
    /**
     * Most recent root status read, or null when the read failed or has not run.
     */
    public static volatile CarPlayStatus2 lastStatus;
    /**
     * Set after the first refreshStatus even when it fails, which stops prefetchStatus from
     * scheduling another read.
     */
    public static volatile boolean statusQueried;
    /**
     * Cleared under the instance lock whenever finishTrial reaches a final outcome; left unchanged
     * while a running trial is still being waited on.
     */
    public static volatile boolean trialPending;
    /**
     * Assigned just before DispatchTask2(13) is posted, so the value is in place when that task
     * runs on the main thread.
     */
    public static volatile String verifyingMessage;
    public static volatile String statusText;

    public static final WifiDriverInstaller INSTANCE = new WifiDriverInstaller();
    public static final WifiDriverInstaller instance = INSTANCE;
    /**
     * A single thread, so tasks handed to it run one after another in submission order.
     */
    public static final ExecutorService worker =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(11));
    /**
     * Posts to the main looper; each UI task and the trial recheck in this class go through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = worker;

    // Callbacks waiting for the first status read.
    public static final ArrayList<Task> pendingCallbacks =
            new ArrayList<>();
    /**
     * Guarded by the instance lock in prefetchStatus; once true, later callers only queue, so no
     * second read is submitted.
     */
    public static boolean workerScheduled;

    public static AlertDialog dialog;
    public static StepContinuation pendingTask;

    // Release-note string per part name.
    public static final Map driverNotes =
            Collections2.mapOf(
            new Pair3("driver-fix52", R.string.settings_fisker_wifi_drivers_note_driver_fix52),
            new Pair3("fw-wifi248", R.string.settings_fisker_wifi_drivers_note_fw_wifi248),
            new Pair3("fw-nvram15", R.string.settings_fisker_wifi_drivers_note_fw_nvram15),
            new Pair3("fw-clm-ampak", R.string.settings_fisker_wifi_drivers_note_fw_clm_ampak),
            new Pair3("fw-config-rev0", R.string.settings_fisker_wifi_drivers_note_fw_config_rev0),
            new Pair3("fw-bt1089", R.string.settings_fisker_wifi_drivers_note_fw_bt1089));

    // Downloads the kit of the release, checks it against its SHA256SUMS and adds its parts
    // through root. Skips the download when every part to try is already on the head unit.
    public static KitManifest downloadAndInstall(Context context, DriverRelease release)
            throws IOException, NoSuchAlgorithmException {
        // The cached kit is reused only when its name with a drivers- prefix equals the release
        // tag, e.g. kit abc matches tag drivers-abc; otherwise it is dropped and the downloaded
        // kit.txt decides what is installed.
        KitManifest current = WifiDriverInstaller.kit;
        List installed = null;
        if (current == null || !"drivers-".concat(current.kit).equals(release.tagName)) {
            current = null;
        }
        if (current == null) {
            KitManifest known = WifiDriverInstaller.kit;
            DriverLog.log(context, "published " + release.tagName + " differs from "
                    + (known != null ? known.kit : null) + ": its kit.txt is used");
        }
        // Parts reported on the head unit by the last status read; with no status or no list this
        // becomes empty, so the skip check below fails for any non-empty try list.
        CarPlayStatus2 status = lastStatus;
        if (status != null) {
            installed = status.partsList;
        }
        if (installed == null) {
            installed = EmptyIterable.INSTANCE;
        }
        // The download is skipped only for a matching kit whose try list is non-empty and entirely
        // installed; an empty try list always leads to a download.
        if (current != null && !current.tryParts.isEmpty()) {
            boolean allInstalled = true;
            for (Object part : current.tryParts) {
                if (!installed.contains(part)) {
                    allInstalled = false;
                    break;
                }
            }
            if (allInstalled) {
                DriverLog.log(context, "parts already on the head unit: " + current.tryParts);
                return current;
            }
        }
        // A fresh random directory per call keeps files from separate runs apart; the finally
        // block removes it on success and on every exception.
        File workDir = new File(context.getCacheDir(), "wifi-kit/" + UUID.randomUUID());
        try {
            File sumsFile = new File(workDir, "SHA256SUMS-kit.txt");
            // The checksum list is fetched before the kit so the kit can be checked as soon as it
            // lands.
            FeedbackQueue.downloadFile(release.checksumsUrl, sumsFile, buildHeaders(),
                    new ElementFormatter(16), new DownloadCallbacks(5));
            File kitFile = new File(workDir, release.kitName);
            ProgressState lastPercent = new ProgressState();
            // Starts the last-reported progress at -1 before any kit progress arrives; the
            // DispatchLambda for the kit download receives it together with the context.
            lastPercent.progress = -1;
            FeedbackQueue.downloadFile(release.kitUrl, kitFile, buildHeaders(),
                    new ElementFormatter(16), new DispatchLambda(18, lastPercent, context));
            verifyingMessage = context.getString(R.string.settings_fisker_wifi_drivers_verifying);
            mainHandler.post(new DispatchTask2(13));
            String sums = FilesKt.readText(sumsFile, Charsets.UTF_8);
            // Each SHA256SUMS line becomes a name-to-hash entry (other lines, such as the empty last
            // one, are skipped), and the entry for the asset is compared with the kit's SHA-256. On a
            // mismatch nothing is unpacked or run.
            if (!ChecksumUtils.checksumMatches(Collections2.toMap(SequencesKt.mapNotNull(new SequenceSource(5, sums),
                    new ElementFormatter(14))), release.kitName, ChecksumUtils.sha256Hex(kitFile))) {
                throw new IOException("Checksum mismatch for " + release.kitName);
            }
            DriverLog.log(context, "kit verified: " + release.kitName);
            KitManifest unpacked = WifiKitInstaller.extractKit(kitFile, new File(workDir, "parts"));
            // The archive is deleted once unpacked; only the parts directory is needed to build
            // the script.
            kitFile.delete();
            // Cached before the root step, so a failed install still leaves this kit in the shared
            // field.
            WifiDriverInstaller.kit = unpacked;
            DriverLog.log(context, "kit unpacked: kit=" + unpacked.kit + " parts="
                    + Collections2.toList(unpacked.files.keySet()) + " try=" + unpacked.tryParts);
            String script = WifiKitInstaller.buildInstallScript(new File(workDir, "parts"), unpacked);
            RootShell.init(context);
            String output = RootShell.run(30000L, script);
            // Null output is taken as root being unavailable and ends the install with the no-root
            // message.
            if (output == null) {
                throw new IOException(context.getString(R.string.settings_fisker_wifi_drivers_no_root_detail));
            }
            // Each line of the root output is mapped, filtered and turned into a
            // part-name-to-PartResult entry by the KitLambdas helpers.
            Map results = Collections2.toMap(SequencesKt.map(new FilteringSequence(
                    new MappedSequence(new SequenceSource(5, output), new KitLambdas(8)), true, new KitLambdas(9)),
                    new KitLambdas(10)));
            DriverLog.log(context, "parts added: " + results);
            List tryList = unpacked.tryParts;
            // Success needs a non-empty try list whose every part came back INSTALLED or SAME; a
            // part absent from the map reads as null and fails. E.g. try [a, b] with {a=INSTALLED,
            // b=SAME} returns, while {a=INSTALLED} alone throws.
            if (!tryList.isEmpty()) {
                boolean allAdded = true;
                for (Object part : tryList) {
                    Object result = results.get(part);
                    if (result != PartResult.INSTALLED && result != PartResult.SAME) {
                        allAdded = false;
                        break;
                    }
                }
                if (allAdded) {
                    return unpacked;
                }
            }
            // Reached when the try list is empty or any part failed; the work directory is still
            // removed by the finally block.
            throw new IOException(context.getString(R.string.settings_fisker_wifi_drivers_parts_failed));
        } finally {
            FilesKt.deleteRecursively(workDir);
        }
    }

    /**
     * Maps each blocker to its string; PARTS_MISSING shares the parts-failed text, and a null
     * blocker throws NullPointerException at the switch.
     */
    public static String recoveryMessage(Context context, RecoveryState blocker) {
        int resId;
        switch (blocker) {
            case NOT_PARKED:
                resId = R.string.settings_fisker_wifi_drivers_blocked_park;
                break;
            case GEAR_UNKNOWN:
                resId = R.string.settings_fisker_wifi_drivers_blocked_gear;
                break;
            case CARPLAY_RUNNING:
                resId = R.string.settings_fisker_wifi_drivers_blocked_carplay;
                break;
            case PARTS_MISSING:
                resId = R.string.settings_fisker_wifi_drivers_parts_failed;
                break;
            case NOTHING_TO_TRY:
                resId = R.string.settings_fisker_wifi_drivers_blocked_nothing;
                break;
            case SWITCH_MISSING:
                resId = R.string.settings_fisker_wifi_drivers_missing_detail;
                break;
            default:
                Unreachable.noWhenBranchMatched();
                return null;
        }
        return context.getString(resId);
    }

    /**
     * A null version reads as custom and an empty one as none; otherwise the normalized version is
     * shown, followed by its release note in brackets when lookupRelease finds one, e.g. label L
     * and note N give L [N].
     */
    public static String formatChoice(Context context, VersionStockCell choice) {
        String version = choice.version;
        if (version == null) {
            return context.getString(R.string.settings_fisker_wifi_drivers_value_custom);
        }
        if (version.length() == 0) {
            return context.getString(R.string.settings_fisker_wifi_drivers_value_none);
        }
        String note = WifiKitInstaller.lookupRelease(version);
        String label = WifiKitInstaller.normalizeVersion(version);
        if (note == null) {
            return label;
        }
        return label + " [" + note + "]";
    }

    /**
     * Authorization is added only when an API token is set; Accept application/octet-stream asks
     * the GitHub API for the raw asset bytes rather than JSON metadata.
     */
    public static Map buildHeaders() {
        HeaderBuilder headers = new HeaderBuilder();
        if (TransportUtils.hasApiToken()) {
            headers.put("Authorization", "Bearer " + TransportUtils.apiToken);
        }
        headers.put("Accept", "application/octet-stream");
        headers.put("X-GitHub-Api-Version", "2022-11-28");
        return headers.build();
    }

    public static final void addTextRow(LinearLayout parent, Context context, String value, TextStyle style) {
        parent.addView(UiHelper.createStyledTextView(context, value, style));
    }

    public static void addBodyRow(LinearLayout parent, Context context, String value) {
        addTextRow(parent, context, value, TextStyle.BODY);
    }

    /**
     * 12 dp in pixels, rounded to nearest by adding 0.5 before truncation: density 1.3 gives 15.6
     * + 0.5 = 16.1, so 16.
     */
    public static int getDefaultPadding(Context context) {
        return (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // The kit.txt bundled in the APK assets, cached once read.
    public static KitManifest loadKitFromAssets(Context context) {
        // Any cached kit is returned, including one unpacked from a download, so the asset is read
        // at most once per successful load.
        KitManifest cached = WifiDriverInstaller.kit;
        if (cached != null) return cached;
        Object parsed;
        try {
            InputStream in = context.getAssets().open("wifi-kit.txt");
            try {
                parsed = WifiKitInstaller.parseKitManifest(FilesKt.readText(new BufferedReader(
                        new InputStreamReader(in, Charsets.UTF_8), 8 * 1024)));
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            parsed = new FailureResult(e);
        }
        KitManifest loaded = parsed instanceof FailureResult ? null : (KitManifest) parsed;
        if (loaded == null) return null;
        WifiDriverInstaller.kit = loaded;
        return loaded;
    }

    // Reads the driver state through root and logs it.
    public static void refreshStatus(Context context) {
        Object value;
        try {
            value = WifiKitInstaller.readDeviceStatus(context);
        } catch (Throwable error) {
            value = new FailureResult(error);
        }
        // A failed read leaves lastStatus null, but statusQueried is still set so the read counts
        // as done.
        lastStatus = value instanceof FailureResult ? null : (CarPlayStatus2) value;
        statusQueried = true;
        CarPlayStatus2 status = lastStatus;
        DriverLog.log(context, status == null ? "status: no root answer" : "status: hook="
                + status.hookActive + " scripts=" + status.scriptsEnabled
                + " kept=" + status.keptList + " next=" + status.nextBootList
                + " parts=" + status.partsList + " trying=" + status.tryThisBootList
                + " deadMan=" + status.deadMan + " lastTryRebooted=" + status.lastTryRebootedList
                + " wifi=" + status.wifiConnected + " bt=" + status.bluetoothOn
                + " uptime=" + status.uptimeSeconds);
    }

    // The last 60 lines of the driver log.
    public static String getDriverLog(Context context) {
        Object value;
        try {
            value = FilesKt.readLines(new File(new File(context.getApplicationContext().getFilesDir(), "wifi-drivers"), "drivers.log"));
        } catch (Throwable error) {
            value = new FailureResult(error);
        }
        // A missing or unreadable log file is treated as empty and reported as no steps logged.
        List lines = value instanceof FailureResult ? EmptyIterable.INSTANCE : (List) value;
        return "--- Wi-Fi drivers ---\n" + (lines.isEmpty() ? "no steps logged"
                : Collections2.joinToString(Collections2.takeLast(60, lines), "\n", null, null, null, 62));
    }

    public static void addDetail(LinearLayout parent, Context context, String value) {
        addBodyRow(parent, context, value);
    }

    public static void addLine(LinearLayout parent, Context context, String value, TextStyle style) {
        addTextRow(parent, context, value, style);
    }

    public static int spacing(Context context) {
        return getDefaultPadding(context);
    }

    public static TextView cell(Context context, CharSequence s, TextStyle style) {
        return createSingleLineText(context, s, style);
    }

    public static final TextView createSingleLineText(Context context, CharSequence s, TextStyle style) {
        TextView view = UiHelper.createStyledTextView(context, s, style);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // The text size is truncated to an int before it is passed to AutoSizeCompat, which is
        // only called on API 27 and above.
        int step = (int) style.textSize;
        if (Build.VERSION.SDK_INT >= 27) {
            AutoSizeCompat.applyTextSize(view, step);
        }
        return view;
    }

    // Reads the status once per process on the worker; callers queue until it is there.
    public final void prefetchStatus(Context context, Task callback) {
        // With the feature unavailable the callback is neither run nor queued.
        if (!FiskerFeatures.INSTANCE.isAvailable()) {
            return;
        }
        synchronized (this) {
            // After the first read has finished the callback is not queued, and this method does
            // not run it either.
            if (statusQueried) {
                return;
            }
            pendingCallbacks.add(callback);
            // Later callers while a read is already scheduled only join the queue.
            if (workerScheduled) {
                return;
            }
            workerScheduled = true;
        }
        Context appContext = context.getApplicationContext();
        // The worker task gets the application context, which outlives any activity passed in.
        worker.execute(new ActionTask2(appContext, 12));
    }

    public final void queueCallback(Context context, Task callback) {
        prefetchStatus(context, callback);
    }

    // Keeps the trial set when Wi-Fi and Bluetooth are both up, waits while the trial
    // still runs, and otherwise lets the previous set come back.
    public final void finishTrial(Context context, DriverCallbacks callback, boolean always) {
        // Status is reread first, so the decision uses the head unit's current state.
        refreshStatus(context);
        CarPlayStatus2 status = lastStatus;
        boolean trialActive = WifiKitInstaller.isTrialActive(status);
        if (status != null && WifiKitInstaller.isTrialActive(status)
                && status.wifiConnected && status.bluetoothOn) {
            DriverLog.log(context, "trial works (Wi-Fi and Bluetooth up): keeping " + status.tryThisBootList);
            // The script echoes __ctl_rc=$? so parseExitCode can pull ctl.sh's exit code from the
            // output, and ends with true so the shell itself exits successfully.
            String script = "sh /data/local/tmp/coastplay-wifi/ctl.sh "
                    + "keep ".concat(WifiKitInstaller.joinPartNames(status.tryThisBootList)) + "\necho \"__ctl_rc=$?\"\ntrue";
            RootShell.init(context);
            String output = RootShell.run(60000L, script);
            Integer exitCode = WifiKitInstaller.parseExitCode(output);
            String detail = WifiKitInstaller.stripExitCode(output);
            DriverLog.log(context, "ctl.sh keep rc=" + exitCode + ": " + detail);
            // Reread after keep so lastStatus shows the kept set before the UI is told.
            refreshStatus(context);
            synchronized (this) {
                trialPending = false;
            }
            mainHandler.post(new KeepResultTask(exitCode, context, callback, 2));
            return;
        }
        Long remaining = status != null ? status.remainingTrialTime() : null;
        // While the trial runs with time left, the UI gets state 1 and a TrialRecheckTask is
        // posted to run after 15000 ms; trialPending is left unchanged on this path.
        if (trialActive && remaining != null && remaining > 0L) {
            mainHandler.post(new TrialUiTask(callback, 1));
            mainHandler.postDelayed(new TrialRecheckTask(context, callback, 1), 15000L);
            return;
        }
        // Reached with an active trial that has no time left, or no known remaining time, and that
        // was not kept above.
        if (trialActive) {
            Boolean wifi = status != null ? Boolean.valueOf(status.wifiConnected) : null;
            Boolean bluetooth = status != null ? Boolean.valueOf(status.bluetoothOn) : null;
            DriverLog.log(context, "trial not kept: Wi-Fi=" + wifi + " Bluetooth=" + bluetooth
                    + "; the previous set comes back");
        }
        synchronized (this) {
            trialPending = false;
        }
        // With no trial running, the UI is updated only when always is set.
        if (!trialActive && !always) {
            return;
        }
        mainHandler.post(new TrialUiTask(callback, 0));
    }
}
