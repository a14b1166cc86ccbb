/*
 * Static helpers used by several parts of the app, in four groups: update checking and
 * feedback-report handling, USB endpoint and NCM frame handling with an IPv6
 * neighbor-advertisement responder, NMEA sentence building from a location fix, and a
 * Compose-style theme wrapper. The update helpers share two pieces of state: the volatile apiToken
 * field and the private preferences file "diplay_update_availability". saveRelease,
 * loadSavedRelease, clearSavedRelease and describeUpdateStatus all read or write the same keys in
 * that file. loadApiToken must run before hasApiToken or fetchLatestRelease, or requests go out
 * without the authorization header. The little-endian writers and the checksum helpers exist to
 * serve the frame builders further down.
 */
package com.evvelin.xcertplay.transport;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Base64;

import com.evvelin.xcertplay.CallableTask;
import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.CarPlayBackgroundSession;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ColorSchemes;
import com.evvelin.xcertplay.DiPlayPalette;
import com.evvelin.xcertplay.DisplaySettingsHandler;
import com.evvelin.xcertplay.ExtensionFileFilter;
import com.evvelin.xcertplay.NetworkStatus;
import com.evvelin.xcertplay.TaskRunner;
import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.fisker.FiskerAnalytics;
import com.evvelin.xcertplay.fisker.FiskerTracker;
import com.evvelin.xcertplay.fisker.PauseReason;
import com.evvelin.xcertplay.hud.HostEventLambda;
import com.evvelin.xcertplay.media.SwitchedTask;
import com.evvelin.xcertplay.ui.theme.AppTypography;
import com.evvelin.xcertplay.update.BackgroundUpdateWorker;
import com.evvelin.xcertplay.update.ChecksumUtils;
import com.evvelin.xcertplay.update.CoastPlayFeedback$HttpFailure;
import com.evvelin.xcertplay.update.FeedbackSender;
import com.evvelin.xcertplay.update.HttpStatusException;
import com.evvelin.xcertplay.update.IdleState;
import com.evvelin.xcertplay.update.MovingState;
import com.evvelin.xcertplay.update.NetworkCandidate;
import com.evvelin.xcertplay.update.NetworkSelector;
import com.evvelin.xcertplay.update.NoUpdate;
import com.evvelin.xcertplay.update.PendingReportScheduler;
import com.evvelin.xcertplay.update.ReleaseAssets;
import com.evvelin.xcertplay.update.ReportItem;
import com.evvelin.xcertplay.update.SavingState;
import com.evvelin.xcertplay.update.Selection;
import com.evvelin.xcertplay.update.SendStatus;
import com.evvelin.xcertplay.update.TransferState;
import com.evvelin.xcertplay.update.UpdateChannel;
import com.evvelin.xcertplay.update.FeedbackQueue;
import com.evvelin.xcertplay.update.UpdateLogger;
import com.evvelin.xcertplay.update.UpdateNotifier;
import com.evvelin.xcertplay.update.UpdateRelease;
import com.evvelin.xcertplay.update.VersionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RequiredNetwork;
import unnamed.ByteCounter;
import unnamed.FailureResult;
import unnamed.ColorScheme;
import unnamed.Charsets;
import unnamed.e52;
import unnamed.Closeables;
import unnamed.et;
import unnamed.f00;
import unnamed.f9;
import unnamed.WorkRequestBuilder;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.EmptyMapping;
import unnamed.he1;
import unnamed.RequiredNetworkType;
import unnamed.FilesKt;
import unnamed.WorkRecord;
import unnamed.DuplicatePolicy;
import unnamed.OneTimeRequestBuilder;
import unnamed.ComposableContent;
import unnamed.IterableSource;
import unnamed.OneTimeRequest;
import unnamed.RecomposeScope;
import unnamed.Composer;
import unnamed.MathUtils;
import unnamed.ProvidableLocal;
import unnamed.MappedSequence;
import unnamed.RegexPattern;
import unnamed.WorkConstraints;
import unnamed.HeaderBuilder;
import unnamed.SequenceSource;
import unnamed.ms;
import unnamed.WorkChain;
import unnamed.BinaryFunction;
import unnamed.IntIterator;
import unnamed.SequencesKt;
import unnamed.Logger;
import unnamed.StringsKt;
import unnamed.BackoffMode;
import unnamed.sw1;
import unnamed.tw1;
import unnamed.LogFormat;
import unnamed.IntProgression;
import unnamed.vh;
import unnamed.Pair3;
import unnamed.ProgressionIterator;
import unnamed.x21;
import unnamed.WorkScheduler;
import unnamed.Task;
import unnamed.xs1;
import unnamed.Unreachable;
import unnamed.UnaryFunction;
import unnamed.Ranges;

public abstract class TransportUtils {
    /**
     * Shared across threads, so it is volatile and every reader sees the latest value set by
     * loadApiToken. An empty string means no token; callers test the length rather than null.
     */
    public static volatile String apiToken = "";

    /**
     * Logs the no-internet line only when all three hold: the isolation flag is on, the network
     * check reports no internet, and diag is false. Any exception thrown while checking is
     * recorded as a FailureResult and then treated as false, so this method never throws from the
     * check itself.
     */
    public static void logOfflineStatus(Context ctx, boolean diag) {
        Object result;
        try {
            boolean cableOnly;
            if (CarPlayBackgroundSession.Companion.getISOLATION_MVP$app_debug()) {
                NetworkStatus networkStatus = NetworkStatus.Companion;
                cableOnly = !NetworkStatus.hasInternet(ctx);
            } else {
                cableOnly = false;
            }
            result = cableOnly;
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        Boolean fallback = Boolean.FALSE;
        // A FailureResult falls back to FALSE here, so a failing network probe never produces the
        // log line.
        if ((Boolean) (result instanceof FailureResult ? fallback : result) && !diag) {
            UpdateLogger.log(UpdateLogger.INSTANCE, "Online: none (CarPlay's cable link has no internet)");
        }
    }

    public static void loadApiToken(Context ctx) {
        // Looks the token up only while it is still empty. A resource that trims to an empty
        // string is therefore looked up again on every call.
        if (apiToken.length() <= 0) {
            // Searches the running package first and then the fixed package name. The loop stops
            // at the first package whose getIdentifier returns a nonzero id, and getIdentifier
            // returns 0 when no such resource exists.
            Iterator iterator = Collections2.listOf(new String[]{ctx.getPackageName(), "com.evvelin.xcertplay"}).iterator();
            Integer resourceId;
            do {
                boolean hasNext = iterator.hasNext();
                resourceId = null;
                if (!hasNext) {
                    break;
                }
                String packageName = (String) iterator.next();
                int identifier = ctx.getResources().getIdentifier("coastplay_update_token", "string", packageName);
                if (identifier != 0) {
                    resourceId = identifier;
                }
            } while (resourceId == null);
            if (resourceId != null) {
                String string = ctx.getString(resourceId.intValue());
                // The resource text is trimmed, so surrounding whitespace or a trailing newline
                // never reaches the Bearer header.
                apiToken = StringsKt.trim(string).toString();
            }
        }
    }

    public static boolean hasApiToken() {
        return apiToken.length() > 0;
    }

    /**
     * Reads two bytes at i as an unsigned little-endian value, for example {0x34, 0x12} gives
     * 0x1234. The caller must ensure i + 1 is inside the array.
     */
    public static int readUInt16LE(int i, byte[] bArr) {
        return (bArr[i] & 255) | ((bArr[i + 1] & 255) << 8);
    }

    /**
     * Same little-endian layout over four bytes. Because the result is an int, a top byte of 0x80
     * or higher makes it negative, for example bytes ff ff ff ff give -1.
     */
    public static int readUInt32LE(int i, byte[] bArr) {
        return (bArr[i] & 255) | ((bArr[i + 1] & 255) << 8) | ((bArr[i + 2] & 255) << 16) | ((bArr[i + 3] & 255) << 24);
    }

    /**
     * Stores only the low 16 bits of i2, least significant byte first; higher bits are dropped
     * without any error.
     */
    public static void writeUInt16LE(byte[] bArr, int i, int i2) {
        bArr[i] = (byte) i2;
        bArr[i + 1] = (byte) (i2 >>> 8);
    }

    /**
     * Writes the four bytes of i2 least significant first, the exact inverse of readUInt32LE at
     * the same offset.
     */
    public static void writeUInt32LE(byte[] bArr, int i, int i2) {
        bArr[i] = (byte) i2;
        bArr[i + 1] = (byte) (i2 >>> 8);
        bArr[i + 2] = (byte) (i2 >>> 16);
        bArr[i + 3] = (byte) (i2 >>> 24);
    }

    /**
     * Fixing Locale.US keeps the decimal point a dot and the digits ASCII whatever the device
     * locale is. The NMEA and checksum text depend on this.
     */
    public static String formatUs(String str, Object... vararg) {
        return String.format(Locale.US, str, Arrays.copyOf(vararg, vararg.length));
    }

    /**
     * Mode 0 opens the file privately. apply() writes in the background, so a reader in the same
     * process sees the value immediately, but it may not be on disk yet.
     */
    public static void saveLastAttempt(Context context, long millis) {
        context.getSharedPreferences("diplay_update_availability", 0).edit().putLong("last_attempt_millis", millis).apply();
    }

    /**
     * The result text and its timestamp go into one edit, so describeUpdateStatus never shows a
     * result paired with another result's age.
     */
    public static void saveLastResult(long millis, Context context, String result) {
        context.getSharedPreferences("diplay_update_availability", 0).edit().putString("last_result", result)
                .putLong("last_result_millis", millis).apply();
    }

    /**
     * Stores the four release fields that loadSavedRelease needs. loadSavedRelease ignores the
     * cache if any one of them is missing.
     */
    public static void saveRelease(Context context, UpdateRelease release) {
        context.getSharedPreferences("diplay_update_availability", 0).edit().putString("tag", release.tagName)
                .putString("apk_name", release.apkName).putString("apk_url", release.apkUrl)
                .putString("checksums_url", release.checksumsUrl).apply();
    }

    /**
     * Removes exactly the keys written by saveRelease. The attempt, result and install history
     * stay in place.
     */
    public static void clearSavedRelease(Context context) {
        context.getSharedPreferences("diplay_update_availability", 0).edit().remove("tag").remove("apk_name")
                .remove("apk_url").remove("checksums_url").apply();
    }

    /**
     * Turns a transfer state into progress text. Idle gives null (nothing to show), Saving gives
     * the fallback string, and Moving gives formatRes filled with the whole-number percent, or the
     * fallback string when no percent is known. For example, 42.7 becomes 42 through intValue.
     */
    public static String resolveStatusText(CarPlayHostActivity activity, TransferState state, int formatRes, int fallbackRes) {
        if (state.equals(IdleState.INSTANCE)) {
            return null;
        }
        if (state instanceof SavingState) {
            return activity.getString(fallbackRes);
        }
        if (state instanceof MovingState) {
            Number percent = ((MovingState) state).percent();
            if (percent != null) {
                String text = activity.getString(formatRes, Integer.valueOf(percent.intValue()));
                if (text != null) {
                    return text;
                }
            }
            return activity.getString(fallbackRes);
        }
        // Any other TransferState subtype ends here. The null after it is only reached if
        // noWhenBranchMatched returns.
        Unreachable.noWhenBranchMatched();
        return null;
    }

    /**
     * Decides a selection outcome for targetId. If currentId already equals targetId, it returns
     * at once with the last flag true. If isBusy is true, it returns null. If a second read of
     * currentId matches, it returns an outcome with no matches. Otherwise the candidates are
     * de-duplicated, sorted and filtered, onMatches runs when at least one candidate passes, and
     * busy and currentId are read again for the result.
     */
    public static UsbSelectOutcome buildDisplayState(int targetId, List candidates, SwitchedTask isBusy,
            CallableTask currentId, HostEventLambda filter, Task onMatches) {
        Integer initial = null;
        try {
            // Only this first read swallows a RuntimeException, which is treated as an unknown
            // current id. The later reads of currentId pass exceptions to the caller.
            initial = (Integer) currentId.invoke();
        } catch (RuntimeException ignored) {
        }
        EmptyIterable empty = EmptyIterable.INSTANCE;
        if (initial == null || initial.intValue() != targetId) {
            if ((Boolean) isBusy.invoke()) {
                return null;
            }
            Integer current = (Integer) currentId.invoke();
            if (current == null || current.intValue() != targetId) {
                // toMutableSet drops duplicate candidates before sorting, so each value is tested
                // by the filter at most once. Sorting needs the elements to be mutually
                // comparable.
                Iterable ordered = Collections2.sorted(Collections2.toList(Collections2.toMutableSet(candidates)));
                ArrayList matches = new ArrayList<>();
                for (Object candidate : ordered) {
                    if ((Boolean) filter.invoke(candidate)) {
                        matches.add(candidate);
                    }
                }
                if (!matches.isEmpty()) {
                    onMatches.invoke();
                }
                boolean busy = (Boolean) isBusy.invoke();
                // busy and the final currentId are read after onMatches has run, so the outcome
                // shows any change that callback caused.
                return new UsbSelectOutcome(targetId, busy, current, (Integer) currentId.invoke(), matches, false);
            }
            return new UsbSelectOutcome(targetId, false, current, current, empty, false);
        }
        return new UsbSelectOutcome(targetId, true, initial, initial, empty, true);
    }

    /**
     * Validates the pairing material before building a LockdownRecord. The three strings must not
     * be blank, and every one of the six byte arrays must be non-empty. The first failed check
     * goes to Logger.fail.
     */
    public static LockdownRecord createLockdownRecord(String hostId, String systemBuid, String wifiMacAddress,
            byte[] hostCertificate, byte[] hostPrivateKey, byte[] deviceCertificate, byte[] rootCertificate,
            byte[] rootPrivateKey, byte[] devicePublicKey) {
        if (StringsKt.isBlank(hostId)) {
            Logger.fail("hostId must not be blank");
            return null;
        }
        if (StringsKt.isBlank(systemBuid)) {
            Logger.fail("systemBuid must not be blank");
            return null;
        }
        if (StringsKt.isBlank(wifiMacAddress)) {
            Logger.fail("wifiMacAddress must not be blank");
            return null;
        }
        // Checks the arrays in parameter order, so with several empty arrays the single message
        // does not say which one failed.
        Iterator iterator = Collections2.listOf(new byte[][]{hostCertificate, hostPrivateKey, deviceCertificate, rootCertificate,
                rootPrivateKey, devicePublicKey}).iterator();
        while (iterator.hasNext()) {
            if (((byte[]) iterator.next()).length == 0) {
                Logger.fail("PEM material must not be empty");
                return null;
            }
        }
        return new LockdownRecord(hostId, systemBuid, wifiMacAddress, hostCertificate, hostPrivateKey,
                deviceCertificate, rootCertificate, rootPrivateKey, devicePublicKey);
    }

    /**
     * Returns the cached release only when all four keys are present and its tag is newer than
     * currentVersion. For example, a cached "v1.4.0" while 1.4.0 is installed is cleared and null
     * is returned, so an already-installed update is not offered again.
     */
    public static UpdateRelease loadSavedRelease(Context context, String currentVersion) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("diplay_update_availability", 0);
        String tag = sharedPreferences.getString("tag", null);
        if (tag != null) {
            String apkName = sharedPreferences.getString("apk_name", null);
            if (apkName != null) {
                String apkUrl = sharedPreferences.getString("apk_url", null);
                if (apkUrl != null) {
                    String checksumsUrl = sharedPreferences.getString("checksums_url", null);
                    if (checksumsUrl != null) {
                        UpdateRelease updateRelease = new UpdateRelease(tag, apkName, apkUrl, checksumsUrl);
                        if (VersionUtils.isNewerVersion(tag, currentVersion)) {
                            return updateRelease;
                        }
                        // Clearing here means later calls fall through the null checks cheaply
                        // instead of comparing versions every time.
                        clearSavedRelease(context);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fetches the releases list, picks the best release and returns it only if it is newer than
     * currentVersion. Any exception, checked ones included, leaves through rethrow unchanged, so
     * callers must handle I/O and JSON errors even though none are declared.
     */
    public static UpdateRelease fetchLatestRelease(String currentVersion, String clientId, UpdateChannel channel,
            UnaryFunction cancelled) {
        try {
            // With no token the headers map is empty. The Authorization and API-version headers
            // are only sent together with a token.
            boolean withToken = apiToken.length() > 0;
            Map headers;
            if (withToken) {
                HeaderBuilder headerBuilder = new HeaderBuilder();
                if (hasApiToken()) {
                    headerBuilder.put("Authorization", "Bearer " + apiToken);
                }
                headerBuilder.put("X-GitHub-Api-Version", "2022-11-28");
                headers = headerBuilder.build();
            } else {
                headers = EmptyMapping.INSTANCE;
            }
            String body = FeedbackQueue.fetchText(
                    FeedbackQueue.releasesUrl(), clientId,
                    headers, cancelled);
            RegexPattern assetPattern = ReleaseAssets.APK_NAME_PATTERN;
            // Without a token the first published release is taken as is.
            if (!withToken) {
                channel = null;
            }
            JSONArray releases = new JSONArray(body);
            int length = releases.length();
            UpdateRelease best = null;
            for (int i = 0; i < length; i++) {
                JSONObject release = releases.optJSONObject(i);
                // Drafts are skipped in both modes. optBoolean returns false when the key is
                // absent, so a release without "draft" counts as published.
                if (release != null && !release.optBoolean("draft")) {
                    // channel is null only in the no-token path, where the first non-draft entry
                    // wins even if selectAssets returns null for it.
                    if (channel == null) {
                        best = ReleaseAssets.selectAssets(release, withToken);
                        break;
                    }
                    // Prereleases are kept only on the BETA channel. Tags must start with a
                    // lowercase "v", because the third argument is ignoreCase=false.
                    if (!release.optBoolean("prerelease") || channel == UpdateChannel.BETA) {
                        String tagName = release.optString("tag_name");
                        if (StringsKt.startsWith(tagName, "v", false)) {
                            UpdateRelease candidate = ReleaseAssets.selectAssets(release, withToken);
                            if (candidate != null) {
                                if (best != null) {
                                    RegexPattern versionPattern = VersionUtils.SEMVER_PATTERN;
                                    // Keeps the current best unless the candidate is strictly
                                    // newer, so with equal versions the earlier entry in the list
                                    // stays.
                                    if (!VersionUtils.isNewerVersion(candidate.tagName, best.tagName)) {
                                        continue;
                                    }
                                }
                                best = candidate;
                            }
                        }
                    }
                }
            }
            // For example, with entries [v1.3.0-rc1 prerelease, v1.2.0, v1.1.0] on a non-beta
            // channel and current 1.1.0: the prerelease is skipped, v1.2.0 becomes best, v1.1.0 is
            // not newer, and v1.2.0 is returned.
            if (best != null) {
                RegexPattern versionPattern = VersionUtils.SEMVER_PATTERN;
                if (VersionUtils.isNewerVersion(best.tagName, currentVersion)) {
                    return best;
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Downloads the checksum list and then the APK into dir, and returns the APK file only if its
     * SHA-256 matches the entry for its name. Both files stay in dir whatever the result.
     */
    public static File downloadVerifiedAsset(UpdateRelease updateRelease, File dir, Map headers, UnaryFunction cancelled,
            UnaryFunction onDownloaded, BinaryFunction onProgress) {
        try {
            File sumsFile = new File(dir, "SHA256SUMS.txt");
            // The checksum file is fetched first with its own progress callback, so onProgress
            // only reports the APK download.
            FeedbackQueue.downloadFile(updateRelease.checksumsUrl, sumsFile, headers, cancelled, new CallbackDispatcher(26));
            String apkName = updateRelease.apkName;
            File apkFile = new File(dir, apkName);
            FeedbackQueue.downloadFile(updateRelease.apkUrl, apkFile, headers, cancelled, onProgress);
            // onDownloaded fires after the APK transfer and before verification. A true here does
            // not mean the file passed the check.
            onDownloaded.a(Boolean.TRUE);
            RegexPattern checksumPattern = ChecksumUtils.CHECKSUM_LINE_PATTERN;
            String sums = FilesKt.readText(sumsFile, Charsets.UTF_8);
            // The checksum text is turned into a map and looked up by apkName, so an APK missing
            // from SHA256SUMS.txt fails the same way as a wrong hash.
            if (ChecksumUtils.checksumMatches(Collections2.toMap(SequencesKt.mapNotNull(new SequenceSource(5, sums), new ElementFormatter(14))), apkName,
                    ChecksumUtils.sha256Hex(apkFile))) {
                return apkFile;
            }
            Logger.fail("Checksum mismatch for ".concat(apkName));
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a one-line log description of an endpoint from its hex address, direction, type and
     * maximum packet size.
     */
    public static final String describeEndpoint(UsbEndpoint usbEndpoint) {
        int address = usbEndpoint.getAddress();
        StringsKt.checkRadix(16);
        // Base-16 text without padding, so address 129 gives "81" and 1 gives "1".
        String hexAddress = Integer.toString(address, 16);
        int direction = usbEndpoint.getDirection();
        int type = usbEndpoint.getType();
        int maxPacketSize = usbEndpoint.getMaxPacketSize();
        return LogFormat.finish(LogFormat.labelled(direction, "0x", hexAddress, "(direction=", ",type="), type, ",maxPacket=",
                maxPacketSize, ")");
    }

    /** Returns the only bulk IN and the only bulk OUT endpoint, or null if either is missing or not unique. */
    public static Pair3 findBulkEndpointPair(UsbInterface usbInterface) {
        // Copies the endpoints into a list first so the two scans below can walk it twice.
        IntProgression indices = Ranges.until(0, usbInterface.getEndpointCount());
        ArrayList endpoints = new ArrayList<>(Collections2.collectionSizeOrDefault(indices));
        Iterator iterator = indices.iterator();
        while (((ProgressionIterator) iterator).hasNext) {
            endpoints.add(usbInterface.getEndpoint(((IntIterator) iterator).nextInt()));
        }
        UsbEndpoint inEndpoint = null;
        boolean foundIn = false;
        for (Object next : endpoints) {
            UsbEndpoint endpoint = (UsbEndpoint) next;
            // 128 is UsbConstants.USB_DIR_IN and 2 is USB_ENDPOINT_XFER_BULK. Every other endpoint
            // is skipped.
            if (endpoint.getDirection() != 128 || endpoint.getType() != 2) {
                continue;
            }
            // A second bulk IN endpoint clears the choice, so two such endpoints give the same
            // null as none.
            if (foundIn) {
                inEndpoint = null;
                break;
            }
            foundIn = true;
            inEndpoint = endpoint;
        }
        UsbEndpoint outEndpoint = null;
        boolean foundOut = false;
        for (Object next : endpoints) {
            UsbEndpoint endpoint = (UsbEndpoint) next;
            // Same uniqueness rule for bulk OUT; direction 0 is UsbConstants.USB_DIR_OUT.
            if (endpoint.getDirection() != 0 || endpoint.getType() != 2) {
                continue;
            }
            if (foundOut) {
                outEndpoint = null;
                break;
            }
            foundOut = true;
            outEndpoint = endpoint;
        }
        if (inEndpoint != null && outEndpoint != null) {
            return new Pair3(inEndpoint, outEndpoint);
        }
        return null;
    }

    /**
     * Returns every interface of the configuration in index order; a configuration with no
     * interfaces gives an empty list.
     */
    public static ArrayList listInterfaces(UsbConfiguration configuration) {
        IntProgression indices = Ranges.until(0, configuration.getInterfaceCount());
        ArrayList interfaces = new ArrayList<>(Collections2.collectionSizeOrDefault(indices));
        Iterator iterator = indices.iterator();
        while (((ProgressionIterator) iterator).hasNext) {
            interfaces.add(configuration.getInterface(((IntIterator) iterator).nextInt()));
        }
        return interfaces;
    }

    /**
     * Decides whether a failed request is worth retrying. HTTP failures are judged by status, and
     * everything else by whether a network-level exception appears in its cause chain.
     */
    public static boolean isRetryableError(Exception exc) {
        int status;
        if (exc instanceof CoastPlayFeedback$HttpFailure) {
            status = ((CoastPlayFeedback$HttpFailure) exc).code;
        } else if (exc instanceof HttpStatusException) {
            status = ((HttpStatusException) exc).statusCode;
        } else {
            Throwable cause = exc;
            int depth = 0;
            // At most eight throwables are examined (the exception and seven causes). This also
            // ends the walk when a cause chain loops back on itself.
            while (cause != null) {
                int nextDepth = depth + 1;
                if (depth >= 8) {
                    break;
                }
                // Timeouts, refused connections, TLS failures and truncated streams count as
                // temporary. Any other exception type, such as a JSON error, returns false.
                if (cause instanceof UnknownHostException || cause instanceof ConnectException
                        || cause instanceof NoRouteToHostException || cause instanceof SocketTimeoutException
                        || cause instanceof SocketException || cause instanceof SSLException
                        || cause instanceof InterruptedIOException || cause instanceof EOFException) {
                    return true;
                }
                cause = cause.getCause();
                depth = nextDepth;
            }
            return false;
        }
        // Request timeout 408, rate limit 429 and all server errors are retryable. For example,
        // 404 or 401 give false.
        return status == 408 || status == 429 || status >= 500;
    }

    /**
     * Assembles a single diagnostic line from the stored update history. Missing values show as
     * "none", and missing or zero timestamps show as "never".
     */
    public static String describeUpdateStatus(Context context, long nowMillis) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("diplay_update_availability", 0);
        // Loads the token first, so the background flag reflects the token resource even when no
        // update check has run yet.
        loadApiToken(context);
        boolean tokenPresent = hasApiToken();
        SharedPreferences settings = context.getSharedPreferences("diplay_update_availability", 0);
        // background_checks defaults to true when the key was never written.
        String background = (tokenPresent || !settings.getBoolean("background_checks", true)) ? "off" : "on";
        String lastAttempt = humanMinutesAgo(sharedPreferences, nowMillis, "last_attempt_millis");
        String tag = sharedPreferences.getString("tag", null);
        String cachedRelease = tag == null ? "none" : tag;
        String result = sharedPreferences.getString("last_result", null);
        String lastResult = result == null ? "none" : result;
        String lastResultAge = humanMinutesAgo(sharedPreferences, nowMillis, "last_result_millis");
        String install = sharedPreferences.getString("last_install", null);
        String lastInstall = install == null ? "none" : install;
        String lastInstallAge = humanMinutesAgo(sharedPreferences, nowMillis, "last_install_millis");
        // The labels and values are passed to the xs1 helpers in alternating order, building one
        // line in this order: background, last attempt age, cached tag, last result with its age,
        // and last install with its age.
        StringBuilder builder = xs1.q("Update check: background=", background, "; lastSuccess=", lastAttempt, "; cachedRelease=");
        xs1.A(builder, cachedRelease, "; lastResult=", lastResult, " (");
        xs1.A(builder, lastResultAge, "); lastInstall=", lastInstall, " (");
        builder.append(lastInstallAge);
        builder.append(")");
        return builder.toString();
    }

    /**
     * A stored value of 0 or less counts as never recorded. A timestamp in the future clamps the
     * age to 0, and integer division rounds down, so 150000 ms elapsed reads "2 min ago".
     */
    public static final String humanMinutesAgo(SharedPreferences preferences, long nowMillis, String key) {
        long stored = preferences.getLong(key, 0L);
        Number timestamp = stored;
        if (stored <= 0L) {
            timestamp = null;
        }
        if (timestamp != null) {
            long elapsed = nowMillis - timestamp.longValue();
            return (elapsed >= 0L ? elapsed : 0L) / 60000L + " min ago";
        }
        return "never";
    }

    /**
     * Chooses the palette for darkTheme, builds a ColorScheme from it and passes that, the app
     * typography and content to he1.b. This happens inside a restartable composer group, so a
     * later recomposition can rerun it.
     */
    public static final void ThemeWrapper(boolean darkTheme, ComposableContent content, Composer composer, int changed) {
        composer.startRestartGroup(-1741705761);
        // The darkTheme change bit (4 when changed, 2 otherwise) is combined with the caller's
        // changed mask. The body is skipped only when the composer says nothing relevant changed.
        int dirty = (composer.changed(darkTheme) ? 4 : 2) | changed;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            DiPlayPalette defaultPalette = DiPlayPalette.DARK;
            // The palette comes from paletteFor, not from defaultPalette. The value read just
            // above does not affect the result.
            DiPlayPalette palette = ColorSchemes.paletteFor(darkTheme);
            ColorScheme colorScheme;
            // In dark mode the scheme is built slot by slot: accent, onAccent, background, text,
            // surface and danger fill their slots, the accent also fills a later slot, and ms
            // supplies every other slot.
            if (darkTheme) {
                long primary = e52.b(palette.accent);
                long onPrimary = e52.b(palette.onAccent);
                long background = e52.b(palette.background);
                int text = palette.primaryText;
                long onBackground = e52.b(text);
                long surface = e52.b(palette.surface);
                long onSurface = e52.b(text);
                long error = e52.b(palette.danger);
                ProvidableLocal colorDefaults = et.a;
                colorScheme = new ColorScheme(primary, onPrimary, ms.primaryContainer, ms.onPrimaryContainer, ms.inversePrimary, ms.secondary, ms.onSecondary, ms.secondaryContainer, ms.onSecondaryContainer, ms.tertiary, ms.onTertiary, ms.tertiaryContainer,
                        ms.onTertiaryContainer, background, onBackground, surface, onSurface, ms.surfaceVariant, ms.onSurfaceVariant, primary, ms.inverseSurface, ms.inverseOnSurface, error,
                        ms.onError, ms.errorContainer, ms.onErrorContainer, ms.outline, ms.outlineVariant, ms.scrim, ms.surfaceBright, ms.surfaceContainer, ms.surfaceContainerHigh, ms.surfaceContainerHighest, ms.surfaceContainerLow, ms.surfaceContainerLowest, ms.surfaceDim, ms.primaryFixed, ms.primaryFixedDim,
                        ms.onPrimaryFixed, ms.onPrimaryFixedVariant, ms.secondaryFixed, ms.secondaryFixedDim, ms.onSecondaryFixed, ms.onSecondaryFixedVariant, ms.tertiaryFixed, ms.tertiaryFixedDim, ms.onTertiaryFixed, ms.onTertiaryFixedVariant);
            } else {
                long primary = e52.b(palette.accent);
                long onPrimary = e52.b(palette.onAccent);
                long background = e52.b(palette.background);
                int text = palette.primaryText;
                // In light mode the same palette values go to et.b, together with a fixed numeric
                // argument.
                colorScheme = et.b(primary, onPrimary, background, e52.b(text), e52.b(palette.surface), e52.b(text),
                        e52.b(palette.danger), -4317188);
            }
            he1.b(colorScheme, null, AppTypography.typography, content, composer, 3072);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Saving darkTheme, content and changed in the scope lets the composer call this
            // function again with the same arguments when it recomposes.
            scope.block = new f00(darkTheme, content, changed);
        }
    }

    /**
     * Runs one background pass for queued feedback reports and wanted updates, returning BUSY,
     * DONE or AGAIN. A shared AtomicBoolean makes sure only one pass runs at a time, and the
     * finally block releases it.
     */
    public static SendStatus runUpdateCheck(int attempt, Context context, String trigger) {
        NoUpdate noUpdate = NoUpdate.INSTANCE;
        PendingReportScheduler pendingReportScheduler = PendingReportScheduler.INSTANCE;
        AtomicBoolean scheduling = PendingReportScheduler.scheduling;
        boolean feedbackQueued = true;
        // The BUSY return comes before the try, so it does not reach the finally block and cannot
        // clear a flag that another running pass holds.
        if (!scheduling.compareAndSet(false, true)) {
            return SendStatus.BUSY;
        }
        try {
            // Both tokens are loaded here because a worker can start this in a fresh process,
            // where neither has been loaded yet.
            FeedbackSender.loadToken(context);
            loadApiToken(context);
            // With no pending reports the pass ends as DONE without looking at connectivity.
            if (!PendingReportScheduler.hasPendingReports(context)) {
                return SendStatus.DONE;
            }
            // A missing ConnectivityManager is treated as a temporary condition, so the work asks
            // to run again later.
            ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
            if (connectivityManager == null) {
                return SendStatus.AGAIN;
            }
            // The listener is notified around the work. Its exceptions are swallowed so a UI
            // callback cannot abort the pass.
            try {
                DisplaySettingsHandler listener = UpdateNotifier.listener;
                if (listener != null) {
                    listener.invoke(noUpdate);
                }
            } catch (Throwable ignored) {
            }
            Object selectionResult;
            // Selection failures become null and network-listing failures become an empty list, so
            // both lead to the "waits" branch below instead of an exception.
            try {
                NetworkSelector networkSelector = NetworkSelector.INSTANCE;
                selectionResult = NetworkSelector.selectUsableNetwork(connectivityManager);
            } catch (Throwable th) {
                selectionResult = new FailureResult(th);
            }
            Selection selection = (Selection) (selectionResult instanceof FailureResult ? null : selectionResult);
            Object networksResult;
            try {
                NetworkSelector networkSelector = NetworkSelector.INSTANCE;
                ArrayList pairs = NetworkSelector.collectNetworks(connectivityManager);
                ArrayList candidates = new ArrayList<>(Collections2.collectionSizeOrDefault(pairs));
                Iterator iterator = pairs.iterator();
                while (iterator.hasNext()) {
                    candidates.add((NetworkCandidate) ((Pair3) iterator.next()).second);
                }
                networksResult = candidates;
            } catch (Throwable th) {
                networksResult = new FailureResult(th);
            }
            EmptyIterable emptyList = EmptyIterable.INSTANCE;
            List networks = (List) (networksResult instanceof FailureResult ? emptyList : networksResult);
            // networkAvailable is updated on both branches, so other code reading it sees the
            // result of the latest pass.
            if (selection == null) {
                UpdateLogger.INSTANCE.logNetworkChoice("pending (" + trigger + ")", networks, null, "waits: no usable internet");
                PendingReportScheduler.networkAvailable = false;
                return SendStatus.AGAIN;
            }
            PendingReportScheduler.networkAvailable = true;
            Network network = selection.network;
            FiskerTracker fiskerTracker = FiskerAnalytics.Companion;
            PauseReason pauseReason = PauseReason.FEEDBACK;
            // Feedback counts as queued only with a sender token and at least one file in
            // feedback-queue accepted by the filter; a missing directory gives null from
            // listFiles, which counts as zero.
            if (FeedbackSender.hasToken()) {
                File[] queued = new File(context.getFilesDir(), "feedback-queue").listFiles(new ExtensionFileFilter(3));
                if ((queued != null ? queued.length : 0) <= 0) {
                    feedbackQueued = false;
                }
            } else {
                feedbackQueued = false;
            }
            // Each step runs through runUnlessPaused with its own pause reason and returns whether
            // work is still pending. The update step also receives the attempt number.
            boolean feedbackPending = (Boolean) FiskerAnalytics.runUnlessPaused(context, pauseReason, feedbackQueued,
                    new f9(context, network, networks, selection, trigger));
            boolean updatePending = (Boolean) FiskerAnalytics.runUnlessPaused(context, PauseReason.UPDATE,
                    FeedbackQueue.hasWantedUpdate(context), new TaskRunner(context, network, attempt, 5));
            // DONE only when neither feedback nor update work is left; either one pending makes
            // the worker run again.
            return !feedbackPending && !updatePending ? SendStatus.DONE : SendStatus.AGAIN;
        } finally {
            // Resetting the flag before the final notification lets a listener start a new pass
            // right away without getting BUSY.
            PendingReportScheduler.scheduling.set(false);
            try {
                DisplaySettingsHandler listener = UpdateNotifier.listener;
                if (listener != null) {
                    listener.invoke(noUpdate);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Enqueues two unique jobs for BackgroundUpdateWorker, a daily periodic one and a one-time
     * one, both limited to a connected network. Under the KEEP policy, calling this again leaves
     * already-enqueued jobs with the same names as they are.
     */
    public static void scheduleUpdateChecks(Context context) {
        Object requestDefaults = RequiredNetwork.DEFAULT;
        LinkedHashSet triggers = new LinkedHashSet<>();
        RequiredNetwork networkRequest = new RequiredNetwork(null);
        Set contentTriggers = Collections2.toSet(triggers);
        Object constraintDefaults = WorkConstraints.NONE;
        RequiredNetworkType networkType = RequiredNetworkType.CONNECTED;
        // One constraints object is shared by both requests, and the content-trigger set passed to
        // it is empty.
        WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, false, false, false, false, -1L, -1L, contentTriggers);
        Context applicationContext = context.getApplicationContext();
        WorkScheduler workManager = WorkScheduler.getInstance(applicationContext);
        WorkRequestBuilder periodicBuilder = new sw1(BackgroundUpdateWorker.class);
        WorkRecord spec = periodicBuilder.workSpec;
        String specTag = WorkRecord.TAG;
        // The interval is 86400000 ms, which is 24 hours. The flex window is clamped to between 5
        // minutes and 24 hours, so the 6-hour value (21600000) passes through unchanged.
        spec.intervalDuration = 86400000L;
        spec.flexDuration = MathUtils.clamp(21600000L, 300000L, 86400000L);
        periodicBuilder.workSpec.constraints = constraints;
        WorkRequestBuilder delayedBuilder = (sw1) periodicBuilder.setInitialDelay(10L);
        BackoffMode backoff = BackoffMode.LINEAR;
        TimeUnit unit = TimeUnit.MINUTES;
        List periodicRequests = Collections.singletonList((tw1) ((sw1) delayedBuilder.setBackoff(backoff, unit)).build());
        DuplicatePolicy policy = DuplicatePolicy.KEEP;
        // The periodic job is enqueued under its own unique name, separate from the one-time check
        // below.
        new WorkChain(workManager, "diplay-periodic-update-check", policy, periodicRequests, 0).enqueue();
        // The one-time request uses the same constraints and backoff as the periodic one but a
        // shorter initial delay.
        WorkRequestBuilder oneTimeBuilder = new OneTimeRequestBuilder(BackgroundUpdateWorker.class);
        oneTimeBuilder.workSpec.constraints = constraints;
        List openRequests = Collections2.singletonList((OneTimeRequest) ((OneTimeRequestBuilder) ((OneTimeRequestBuilder) oneTimeBuilder.setInitialDelay(2L)).setBackoff(backoff, unit)).build());
        new WorkChain(workManager, "diplay-open-update-check", policy, openRequests, 0).enqueue();
    }

    /**
     * Gives a short error text for logs and reports: "HTTP 503" for status failures, or the first
     * four throwables of the cause chain joined with " <- ", outermost first.
     */
    public static String describeError(Throwable th) {
        Integer status;
        if (th instanceof CoastPlayFeedback$HttpFailure) {
            status = ((CoastPlayFeedback$HttpFailure) th).code;
        } else if (th instanceof HttpStatusException) {
            status = ((HttpStatusException) th).statusCode;
        } else {
            status = null;
        }
        if (status != null) {
            return "HTTP " + status;
        }
        // The sequence starts at th itself and follows the function in ElementFormatter(9);
        // take(4) caps the output for deep chains.
        IterableSource causes = SequencesKt.take(SequencesKt.generate(th, new ElementFormatter(9)), 4);
        ElementFormatter describer = new ElementFormatter(10);
        List parts = SequencesKt.toList(new MappedSequence(causes, describer));
        if (parts.isEmpty()) {
            return "unknown";
        }
        return Collections2.joinToString(parts, " <- ", null, null, null, 62);
    }

    /**
     * Builds a new report record: a fresh client id from SecureRandom, the log trimmed by trimLog,
     * and a storage path formed from the creation time, the version and the sender. The upload
     * fields start empty, false and 0.
     */
    public static ReportItem createReportRecord(String note, String text, String version, String sender, long createdMillis) {
        SecureRandom random = new SecureRandom();
        // Sixteen index values each produce one piece of the id through AdbCallbacks;
        // parseReportItem later accepts only sixteen lowercase hex characters.
        String clientId = Collections2.joinToString(Ranges.until(0, 16), "", null, null, new AdbCallbacks(18, random), 30);
        String report = FeedbackQueue.trimLog(16777216, text);
        String feedbackTag = FeedbackSender.sessionId;
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the digits ASCII. The formatter uses the device's default time zone.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HHmmss", locale).format(new Date(createdMillis));
        // An empty sender adds no suffix, so the path then ends directly after the version.
        String senderSuffix = sender.length() == 0 ? "" : "_".concat(sender);
        // Any character outside letters, digits, dot, plus and minus becomes "_". For example,
        // version "1.2 beta/3" with sender "car one" gives a path ending
        // "_1.2_beta_3_car_one.txt.gz".
        Pattern patternCompile = Pattern.compile("[^A-Za-z0-9.+-]");
        String safeVersion = patternCompile.matcher(version).replaceAll("_");
        String reportPath = xs1.q("reports/", timestamp, "_", safeVersion, patternCompile.matcher(senderSuffix).replaceAll("_")).append(".txt.gz").toString();
        return new ReportItem(clientId, note, report, version, sender, createdMillis, reportPath, "", false, 0, false);
    }

    /**
     * Rebuilds a ReportItem from its JSON form. It returns null when the client id is malformed or
     * when any required field is missing, has the wrong type or fails to decode.
     */
    public static ReportItem parseReportItem(JSONObject object) {
        Object result;
        try {
            String clientId = object.getString("clientId");
            // The id must be exactly sixteen characters, each 0-9 or lowercase a-f. Uppercase or
            // shorter ids reject the whole record.
            Pattern pattern = Pattern.compile("[0-9a-f]{16}");
            if (!pattern.matcher(clientId).matches()) {
                clientId = null;
            }
            if (clientId == null) {
                return null;
            }
            String note = object.optString("note");
            String report;
            // "reportGz" takes priority over "report". The plain "report" key is only required
            // when the compressed one is absent.
            if (!object.has("reportGz")) {
                report = object.getString("report");
            } else {
                // Flag 2 is Base64.NO_WRAP, the same encoding without line breaks that a
                // gzipCompress result would be stored with.
                byte[] compressed = Base64.decode(object.getString("reportGz"), 2);
                GZIPInputStream stream = new GZIPInputStream(new ByteArrayInputStream(compressed), 65536);
                byte[] bytes;
                try {
                    bytes = FilesKt.readBytes(stream);
                } catch (Throwable th) {
                    // On a read failure the stream is closed with the error attached and the error
                    // is rethrown, ending in the FailureResult below.
                    Closeables.closeFinally(stream, th);
                    throw th;
                }
                stream.close();
                Charset charset = Charsets.UTF_8;
                report = new String(bytes, charset);
            }
            // version, createdMillis and reportPath are required. The optional fields default to
            // "", false and 0 when absent.
            String version = object.getString("version");
            String sender = object.optString("sender");
            long createdMillis = object.getLong("createdMillis");
            String reportPath = object.getString("reportPath");
            String reportUrl = object.optString("reportUrl");
            boolean issueAttempted = object.optBoolean("issueAttempted");
            int attempts = object.optInt("attempts");
            boolean merged = object.optBoolean("merged");
            result = new ReportItem(clientId, note, report, version, sender, createdMillis, reportPath, reportUrl,
                    issueAttempted, attempts, merged);
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        return (ReportItem) (!(result instanceof FailureResult) ? result : null);
    }

    /**
     * Answers an ICMPv6 neighbor solicitation for {@code address} with a neighbor advertisement
     * carrying {@code macAddress}; returns null if the packet is not such a solicitation.
     */
    public static byte[] buildEncryptedFrame(byte[] packet, byte[] address, byte[] macAddress) {
        // Both the address (16 bytes) and the MAC (6 bytes) must have the right length; anything
        // else goes to Logger.fail rather than a null for a non-matching packet.
        if (address.length == 16 && macAddress.length == 6) {
            // The packet must be at least 64 bytes, IPv6 version 6, with next header 58 (ICMPv6)
            // and hop limit 255, and carry ICMPv6 type 135 with code 0.
            if (packet.length >= 64 && (packet[0] & 0xf0) == 96 && (packet[6] & 0xff) == 58
                    && (packet[7] & 0xff) == 255 && (packet[40] & 0xff) == 135 && (packet[41] & 0xff) == 0) {
                // The payload length is read big-endian from bytes 4 and 5, unlike the
                // little-endian helpers above.
                int payloadLength = (packet[5] & 0xff) | ((packet[4] & 0xff) << 8);
                if (payloadLength >= 24) {
                    // end marks the last payload byte; trailing bytes beyond it, such as link
                    // padding, are ignored.
                    int end = payloadLength + 40;
                    // The target address at bytes 48–63 must be ours, and the sender at bytes 8–23
                    // must lie in fe80::/10 (link-local).
                    if (end <= packet.length && Arrays.equals(Collections2.copyOfRange(packet, 48, 64), address)
                            && (packet[8] & 0xff) == 254 && (packet[9] & 0xc0) == 128) {
                        // Builds the solicited-node multicast address ff02::1:ffXX:XXXX from the
                        // last three bytes of address.
                        byte[] solicitedNode = new byte[16];
                        solicitedNode[0] = -1;
                        solicitedNode[1] = 2;
                        solicitedNode[11] = 1;
                        solicitedNode[12] = -1;
                        Collections2.copyInto(13, 13, 16, address, solicitedNode);
                        byte[] destination = Collections2.copyOfRange(packet, 24, 40);
                        // The request is accepted when sent directly to our address or to its
                        // solicited-node group.
                        if (Arrays.equals(destination, address) || Arrays.equals(destination, solicitedNode)) {
                            int next;
                            // Options start at 64, after the 40-byte header and the 24-byte
                            // solicitation body, and must fill the payload exactly.
                            for (int option = 64; option < end; option = next) {
                                if (option + 2 > end) {
                                    return null;
                                }
                                // Option lengths count 8-byte units. A zero length would loop
                                // forever and so rejects the packet.
                                int optionLength = (packet[option + 1] & 0xff) * 8;
                                if (optionLength == 0) {
                                    return null;
                                }
                                next = option + optionLength;
                                // An option running past end, or a source link-layer option (type
                                // 1) longer than 8 bytes, rejects the packet.
                                if (next > end || (packet[option] & 0xff) == 1 && optionLength != 8) {
                                    return null;
                                }
                            }
                            // Summing a valid packet with its own checksum field included gives
                            // 0xffff. Any other total means corruption.
                            if (onesComplementChecksum(payloadLength, packet) != 65535) {
                                return null;
                            }
                            // The reply is 72 bytes: a 40-byte IPv6 header and a 32-byte
                            // advertisement. Byte 5 gives payload length 32, and bytes 6 and 7
                            // give next header 58 and hop limit 255.
                            byte[] reply = new byte[72];
                            reply[0] = 96;
                            reply[5] = 32;
                            reply[6] = 58;
                            reply[7] = -1;
                            Collections2.copyIntoDefault(8, 0, 12, address, reply);
                            // The solicitor's source address (packet bytes 8–23) becomes the
                            // reply's destination at bytes 24–39, so the answer is unicast back.
                            Collections2.copyInto(24, 8, 24, packet, reply);
                            // Type 136 (neighbor advertisement); 96 at byte 44 sets the solicited
                            // and override flags.
                            reply[40] = -120;
                            reply[44] = 96;
                            Collections2.copyIntoDefault(48, 0, 12, address, reply);
                            // A target link-layer option with type 2 and length 1 (8 bytes), with
                            // the MAC in bytes 66–71.
                            reply[64] = 2;
                            reply[65] = 1;
                            Collections2.copyIntoDefault(66, 0, 12, macAddress, reply);
                            // The checksum bytes are still zero at this point, so the folded sum's
                            // complement is the value to store, written big-endian.
                            int checksum = ~onesComplementChecksum(32, reply) & 0xffff;
                            reply[42] = (byte) (checksum >>> 8);
                            reply[43] = (byte) checksum;
                            return reply;
                        }
                    }
                }
            }
            // Any packet that is not a solicitation for this address ends here, so callers can
            // pass every frame through and act only on a non-null result.
            return null;
        }
        Logger.fail("Failed requirement.");
        return null;
    }

    /** Wraps a frame in a single-datagram NCM transfer block (NTH16 header plus one NDP16 entry). */
    public static byte[] wrapNtb16Frame(int i, byte[] bArr) {
        // Rejects empty frames, frames too long for the 16-bit block length, and sequences outside
        // 0–65535.
        if (bArr.length == 0) {
            Logger.fail("frame must not be empty");
            return null;
        }
        // 65507 plus the 28 header bytes is 65535, the largest total the 16-bit block length field
        // at offset 8 can hold.
        if (bArr.length > 65507) {
            Logger.fail("frame exceeds the NTB16 length field");
            return null;
        }
        if (i < 0 || i >= 65536) {
            Logger.fail("sequence must fit in u16");
            return null;
        }
        // Layout: a 12-byte transfer header, a 16-byte pointer table with one datagram entry and a
        // zero terminator entry, then the frame at offset 28.
        byte[] block = new byte[bArr.length + 28];
        // The header starts with a 32-bit constant, then header length 12, the sequence number,
        // the block length, and 12 as the offset of the pointer table.
        writeUInt32LE(block, 0, 1213023054);
        writeUInt16LE(block, 4, 12);
        writeUInt16LE(block, 6, i);
        // Written before any padding, so it always holds bArr.length + 28.
        writeUInt16LE(block, 8, block.length);
        writeUInt16LE(block, 10, 12);
        // The pointer table also starts with a 32-bit constant. It is followed by its length 16, a
        // next-table offset of 0, and the frame's offset (28) and length; the final four zero
        // bytes end the entry list.
        writeUInt32LE(block, 12, 810369870);
        writeUInt16LE(block, 16, 16);
        writeUInt16LE(block, 18, 0);
        writeUInt16LE(block, 20, 28);
        writeUInt16LE(block, 22, bArr.length);
        writeUInt16LE(block, 24, 0);
        writeUInt16LE(block, 26, 0);
        // The frame is copied in after all header fields are filled.
        Collections2.copyIntoDefault(28, 0, 12, bArr, block);
        // Pad so the transfer never ends exactly on a 512-byte packet boundary.
        return block.length % 512 == 0 ? Collections2.plus(block, new byte[]{0}) : block;
    }

    /** ICMPv6 checksum over the IPv6 pseudo-header and {@code length} bytes of payload at offset 40. */
    public static int onesComplementChecksum(int length, byte[] bArr) {
        // The sum starts with the pseudo-header's length and next header 58. Adding the 32 bytes
        // of source and destination, then the payload at offset 40, completes it.
        ByteCounter sum = new ByteCounter();
        sum.value = length + 58L;
        addToChecksum(sum, bArr, 8, 32);
        addToChecksum(sum, bArr, 40, length);
        // Folds carries back into the low 16 bits until none remain. For example, 0x12345 becomes
        // 0x2345 + 0x1 = 0x2346. The result is the uncomplemented sum.
        while (true) {
            long value = sum.value;
            long carry = value >>> 16;
            if (carry == 0L) {
                return (int) value;
            }
            sum.value = (value & 0xffffL) + carry;
        }
    }

    /**
     * Adds bytes as big-endian 16-bit words. An odd final byte is added as the high half of a word
     * with a zero low half. For example, bytes {0x12, 0x34, 0x56} add 0x1234 + 0x5600.
     */
    public static final void addToChecksum(ByteCounter sum, byte[] bArr, int offset, int length) {
        int end = length + offset;
        // Steps from offset through end-1 by 2. A length of 0 gives an empty progression, and the
        // guard below then skips the loop.
        IntProgression steps = Ranges.step(Ranges.until(offset, end), 2);
        int first = steps.first;
        int last = steps.last;
        int step = steps.step;
        if (step > 0 && first <= last || step < 0 && last <= first) {
            while (true) {
                long value = sum.value += (long) (bArr[first] & 0xff) << 8;
                int next = first + 1;
                // The low byte is added only when it lies inside the range, so the odd-length
                // padding never reads past end.
                if (next < end) {
                    sum.value = value + (bArr[next] & 0xff);
                }
                if (first == last) {
                    return;
                }
                first += step;
            }
        }
    }

    /**
     * Formats size, duration and average rate. For example, 5242880 bytes in 2500 ms gives a
     * duration of "2.5 s" and a rate of 2097152 bytes per second, shown as "2.0 MB/s".
     */
    public static String formatTransferRate(long bytes, long elapsedMillis) {
        String duration;
        long seconds = elapsedMillis / 1000L;
        // Durations under a minute keep one decimal; longer ones drop the fraction, so 125400 ms
        // gives "2 min 5 s".
        if (seconds < 60L) {
            duration = String.format(Locale.ROOT, "%.1f s", Arrays.copyOf(new Object[]{Double.valueOf(elapsedMillis / 1000.0)}, 1));
        } else {
            duration = seconds / 60L + " min " + seconds % 60L + " s";
        }
        // A zero or negative elapsed time gives a rate of 0 instead of dividing by zero.
        long rate = elapsedMillis > 0L ? 1000L * bytes / elapsedMillis : 0L;
        StringBuilder sb = new StringBuilder();
        sb.append(FeedbackSender.formatSize(bytes));
        sb.append(" in ");
        sb.append(duration);
        sb.append(", ");
        String rateText;
        // Rates below 1 MiB per second show whole KB, rounded down, so 1500 bytes per second reads
        // "1 KB".
        if (rate < 1048576L) {
            rateText = (rate / 1024L) + " KB";
        } else {
            rateText = String.format(Locale.ROOT, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(rate / 1048576.0d)}, 1));
        }
        sb.append(rateText);
        sb.append("/s");
        return sb.toString();
    }

    public static byte[] gzipCompress(String str) throws IOException {
        // The starting buffer size is a guess of one sixth of the text length, but at least 1024
        // bytes. The buffer grows if the output is larger.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(1024, str.length() / 6));
        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream, 65536);
        try {
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            // The text is encoded as UTF-8, matching the UTF-8 decoding in parseReportItem.
            gZIPOutputStream.write(bytes);
        } catch (Throwable th) {
            Closeables.closeFinally(gZIPOutputStream, th);
            throw th;
        }
        // Closing writes the gzip trailer. Taking the bytes before this point would produce a
        // truncated stream.
        gZIPOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * XORs every character of the text between "$" and "*", as NMEA sentences use, and prints it
     * as two uppercase hex digits. For example, "AB" gives 0x41 ^ 0x42 = 0x03, so "03".
     */
    public static String xorChecksumHex(String str) {
        int checksum = 0;
        for (int i = 0; i < str.length(); i++) {
            checksum ^= str.charAt(i);
        }
        return formatUs("%02X", checksum);
    }

    /**
     * Converts signed decimal degrees to NMEA degrees and decimal minutes plus a hemisphere
     * letter. For example, 37.5 gives "3730.0000" N, and -122.25 gives "12215.0000" W.
     */
    public static Coordinate toNmeaCoordinate(double degrees, boolean latitude) {
        double abs = Math.abs(degrees);
        int whole = (int) abs;
        double minutes = (abs - whole) * 60.0;
        // Minutes this close to 60 would print as "60.0000" with four decimals, so the value moves
        // up to the next whole degree instead.
        if (minutes >= 59.99995) {
            whole++;
            minutes = 0.0;
        }
        Object[] args = {whole};
        // Latitude uses two degree digits and longitude three, and %07.4f pads the minutes to
        // "05.5000", keeping the fixed column widths.
        String wholeText = latitude ? formatUs("%02d", args) : formatUs("%03d", args);
        // Zero and negative zero count as N or E, because both compare as >= 0.0.
        String hemisphere = latitude ? degrees >= 0.0 ? "N" : "S" : degrees >= 0.0 ? "E" : "W";
        return new Coordinate(wholeText.concat(formatUs("%07.4f", minutes)), hemisphere);
    }

    /** Builds a GPGGA and a GPRMC sentence for the fix. */
    public static String buildNmeaSentences(LocationFix fix) {
        // Builds a GPGGA and a GPRMC sentence for one fix, each framed as "$", body, "*", checksum
        // and CRLF. Missing, non-finite or out-of-range optional values fall back to fixed
        // defaults, so the output always has the same number of fields.
        Number time = fix.time;
        long timeMillis = time.longValue();
        String courseText = null;
        // A time of zero or less is treated as missing, and the current clock is used instead.
        if (timeMillis <= 0L) {
            time = null;
        }
        vh clock;
        if (time != null) {
            clock = new vh(time.longValue());
        } else {
            clock = new vh(System.currentTimeMillis());
        }
        // The time field is formed from clock.a, clock.b and clock.c as two-digit numbers followed
        // by ".00". The date field uses clock.d and clock.e, then clock.f reduced to two digits
        // with % 100.
        String utcTime = formatUs("%02d%02d%02d.00", clock.a, clock.b, clock.c);
        String utcDate = formatUs("%02d%02d%02d", clock.d, clock.e, clock.f % 100);
        Coordinate latitude = toNmeaCoordinate(fix.latitude, true);
        String latitudeHemisphere = latitude.hemisphere;
        String latitudeValue = latitude.value;
        Coordinate longitude = toNmeaCoordinate(fix.longitude, false);
        String longitudeHemisphere = longitude.hemisphere;
        String longitudeValue = longitude.value;
        Number accuracy = fix.accuracy;
        double hdop;
        if (accuracy != null) {
            double accuracyValue = accuracy.doubleValue();
            // abs(x) <= MAX_VALUE is false for NaN and both infinities, so this rejects non-finite
            // values as well as accuracies of zero or less.
            if (!(Math.abs(accuracyValue) <= Double.MAX_VALUE) || !(accuracyValue > 0.0)) {
                accuracy = null;
            }
            if (accuracy != null) {
                // The accuracy is divided by 5 and clamped to 0.5–50. For example, 12 m gives an
                // HDOP of 2.4; without a usable accuracy the HDOP is 1.0.
                hdop = Math.min(50.0, Math.max(0.5, accuracy.doubleValue() / 5.0));
            } else {
                hdop = 1.0;
            }
        } else {
            hdop = 1.0;
        }
        Number altitude = fix.altitude;
        String altitudeText;
        if (altitude != null) {
            // Non-finite altitude falls back to "0.0". Negative altitudes are kept as they are.
            if (!(Math.abs(altitude.doubleValue()) <= Double.MAX_VALUE)) {
                altitude = null;
            }
            if (altitude != null) {
                altitudeText = formatUs("%.1f", altitude.doubleValue());
            } else {
                altitudeText = "0.0";
            }
        } else {
            altitudeText = "0.0";
        }
        String hdopText = formatUs("%.1f", hdop);
        // GGA carries fix quality 1, a fixed satellite count of 08, the HDOP, the altitude in
        // metres, and a zero geoid separation.
        StringBuilder ggaBuilder = xs1.q("GPGGA,", utcTime, ",", latitudeValue, ",");
        xs1.A(ggaBuilder, latitudeHemisphere, ",", longitudeValue, ",");
        xs1.A(ggaBuilder, longitudeHemisphere, ",1,08,", hdopText, ",");
        String gga = xs1.m(ggaBuilder, altitudeText, ",M,0.0,M,,");
        Number speed = fix.speed;
        String speedText;
        if (speed != null) {
            double speedValue = speed.doubleValue();
            // Negative and non-finite speeds fall back to "0.00". For example, 10 m/s becomes
            // 19.44 knots.
            if (!(Math.abs(speedValue) <= Double.MAX_VALUE) || !(speedValue >= 0.0)) {
                speed = null;
            }
            if (speed != null) {
                // metres per second to knots
                speedText = formatUs("%.2f", speed.doubleValue() * 1.94384449);
            } else {
                speedText = "0.00";
            }
        } else {
            speedText = "0.00";
        }
        // Bearing has no range check beyond finiteness. A missing or non-finite bearing leaves the
        // course field empty.
        Number bearing = fix.bearing;
        if (bearing != null) {
            if (!(Math.abs(bearing.doubleValue()) <= Double.MAX_VALUE)) {
                bearing = null;
            }
            if (bearing != null) {
                courseText = formatUs("%.2f", bearing.doubleValue());
            }
        }
        String course = courseText == null ? "" : courseText;
        // RMC uses status A and leaves magnetic variation empty; its date field follows the
        // course.
        StringBuilder rmcBuilder = xs1.q("GPRMC,", utcTime, ",A,", latitudeValue, ",");
        xs1.A(rmcBuilder, latitudeHemisphere, ",", longitudeValue, ",");
        xs1.A(rmcBuilder, longitudeHemisphere, ",", speedText, ",");
        String rmc = LogFormat.finish(rmcBuilder, course, ",", utcDate, ",,");
        // Each checksum covers only its sentence body. The "$" and "*" are added afterwards, so
        // they are not part of it.
        String ggaChecksum = xorChecksumHex(gga);
        String rmcChecksum = xorChecksumHex(rmc);
        return LogFormat.finish(xs1.q("$", gga, "*", ggaChecksum, "\r\n$"), rmc, "*", rmcChecksum, "\r\n");
    }

    /**
     * T is erased at runtime, so the cast does nothing and the original checked or unchecked
     * throwable leaves unchanged without a throws clause. It never returns normally; the return
     * type only lets callers write "throw rethrow(...)" so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
