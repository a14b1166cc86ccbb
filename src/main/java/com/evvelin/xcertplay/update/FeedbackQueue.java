/*
 * Keeps a small on-disk queue of feedback reports and sends them one at a time, and also fetches
 * text, downloads files and finds driver releases from a GitHub-style API. Each report is a JSON
 * file named after its client id in the feedback-queue folder. mergeAndQueue folds older waiting
 * reports into a new one before writeReport stores it. sendFeedback reads the queued copy back,
 * submits it, and then deletes it or rewrites it with a higher attempt count. Queue files are
 * changed under the INSTANCE monitor, while QUEUE_LOCK lets only one send run at a time;
 * sendingClientId and lastSendError carry the state of the current send to the other methods.
 */
package com.evvelin.xcertplay.update;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.ActionDispatcher;
import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.ExtensionFileFilter;
import com.evvelin.xcertplay.TextCase;
import com.evvelin.xcertplay.transport.ElementFormatter;
import com.evvelin.xcertplay.transport.TransportUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FileWriting;
import unnamed.FilesKt;
import unnamed.Logger;
import unnamed.FailureResult;
import unnamed.RegexPattern;
import unnamed.HeaderBuilder;
import unnamed.LogFormat;
import unnamed.UnaryFunction;
import unnamed.StringsKt;
import unnamed.Pair3;
import unnamed.BinaryFunction;
import unnamed.ScreenState;
import unnamed.SendCallback;
import unnamed.Unreachable;

/**
 * Queue of feedback reports kept as JSON files in the app's files folder,
 * together with the helpers for fetching and staging updates.
 */
public final class FeedbackQueue {

    /**
     * Client id of the report that sendFeedback is sending right now, or null. mergeAndQueue reads
     * it so that a report in flight is not merged away and deleted under the sender.
     */
    public static volatile String sendingClientId;
    /**
     * Described error of the latest failed send, cleared when each send starts. describeResult
     * reads it, so it reflects the most recent send rather than a particular outcome.
     */
    public static volatile String lastSendError;
    /**
     * The single instance. Its monitor guards every read and write of queue files, through the
     * synchronized instance methods and the synchronized(queue) blocks in the static ones.
     */
    public static final FeedbackQueue INSTANCE = new FeedbackQueue();
    public static final FeedbackQueue instance = INSTANCE;
    /**
     * Held for the whole of sendFeedback, including network time, so sends run one after another.
     * The INSTANCE monitor is taken only briefly inside it, so reports can still be queued during
     * a send.
     */
    public static final Object QUEUE_LOCK = new Object();

    /**
     * Base URL of the GitHub-style API that holds the release and feedback repositories; read at
     * each use, so a run or test points it at another server with -Dxcertplay.github.api=URL.
     */
    public static String apiUrl() {
        return System.getProperty("xcertplay.github.api", "https://api.github.com");
    }

    /**
     * findDriverRelease keeps only the part before '?' and adds its own paging parameters.
     */
    public static String releasesUrl() {
        return apiUrl() + "/repos/example-owner/coastplay-releases/releases?per_page=20";
    }

    /**
     * Cuts a log down to at most maxChars characters. A leading header up to
     * the first section marker is kept if it is short, the newest lines are
     * kept from a line start where possible, and a marker tells how much was cut.
     */
    public static String trimLog(int maxChars, String log) {
        if (log.length() <= maxChars) {
            return log;
        }
        // Finds the first case-sensitive match from the start of the log. Only a header ending
        // within the first quarter of maxChars is kept.
        int headerEnd = StringsKt.indexOf(log, "\n--- previous", 0, false, 6);
        if (headerEnd < 0) {
            headerEnd = StringsKt.indexOf(log, "\n--- current.log ---", 0, false, 6);
        }
        String head;
        if (headerEnd >= 0 && headerEnd < maxChars / 4) {
            // Moves one past the marker's leading newline, so the kept head ends with that
            // newline.
            headerEnd++;
            head = log.substring(0, headerEnd);
        } else {
            head = "";
        }
        // The KB figure is the cut size divided by 1024, plus one. For example, a 30000-char log
        // with maxChars 10000 gives 20000/1024 + 1 = 20.
        String marker = LogFormat.surround((log.length() - maxChars) / 1024 + 1, "[older log lines cut: ", " KB]\n");
        // Room left for the tail after the head and the marker, so the result is at most maxChars
        // long.
        int keep = maxChars - head.length() - marker.length();
        int start = log.length() - keep;
        // When a newline lies at or after start, the tail begins at the next line start so it
        // opens on a whole line.
        int lineStart = log.indexOf('\n', start - 1) + 1;
        // lineStart is 0 when no newline follows start - 1. In that case, or when snapping to a
        // line would keep less than half the budget, the raw cut point is used.
        if (lineStart > 0 && log.length() - lineStart >= keep / 2) {
            start = lineStart;
        } else if (Character.isLowSurrogate(log.charAt(start))) {
            // Do not start in the middle of a surrogate pair.
            start++;
        }
        return LogFormat.concat(head, marker, log.substring(start));
    }

    /**
     * Only builds the path, without creating the folder. For example, client id "abc" maps to
     * files/feedback-queue/abc.json.
     */
    public static File queueFile(Context context, String clientId) {
        File dir = new File(context.getFilesDir(), "feedback-queue");
        return new File(dir, clientId.concat(".json"));
    }

    /** All queued reports. Unreadable files and reports older than 30 days are deleted. */
    public static List loadQueue(FeedbackQueue queue, Context context) {
        // The time is taken once, so every file is aged against the same instant.
        long now = System.currentTimeMillis();
        synchronized (queue) {
            File[] files = new File(context.getFilesDir(),
                    "feedback-queue").listFiles(new ExtensionFileFilter(4));
            // listFiles returns null when the folder does not exist yet, which means an empty
            // queue.
            if (files == null) return EmptyIterable.INSTANCE;
            List<ReportItem> items = new ArrayList<>();
            for (File f : files) {
                Object parsed;
                try {
                    parsed = TransportUtils.parseReportItem(new JSONObject(
                            FilesKt.readText(f, Charsets.UTF_8)));
                } catch (Throwable t) {
                    // Any failure to read or parse is turned into a FailureResult, so one bad file
                    // does not stop the loop.
                    parsed = new FailureResult(t);
                }
                ReportItem item = parsed instanceof FailureResult ? null : (ReportItem) parsed;
                // 30 days is 2,592,000,000 ms. Unparsable and expired files are removed from disk
                // here, as a side effect of reading.
                if (item == null || now - item.createdMillis > 30L * 86_400_000L) {
                    f.delete();
                    continue;
                }
                items.add(item);
            }
            // writeReport depends on this order, because it keeps the first five entries of the
            // sorted list.
            return Collections2.sortedWith(items, new ReportComparator(0));
        }
    }

    /** Joins the notes of several reports into one text, each unmerged note prefixed with its time. */
    public static String summarize(ArrayList notes, TimeZone zone) {
        // Locale.ROOT keeps the digits fixed. The zone makes the times match the caller's clock.
        DateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.ROOT);
        hhmm.setTimeZone(zone);
        ArrayList<String> lines = new ArrayList<>();
        for (Object o : Collections2.sortedWith(notes, new ReportComparator(1))) {
            ReportItem r = (ReportItem) o;
            String note = StringsKt.trim(r.note).toString();
            // Notes that are blank after trimming add no line.
            if (note.length() == 0) continue;
            // Merged notes are added as they are. Others get a time prefix, so a note created at
            // 14:05 in the zone becomes "14:05 note".
            lines.add(r.merged ? note
                    : LogFormat.concat(hhmm.format(new Date(r.createdMillis)), " ", note));
        }
        return Collections2.joinToString(lines, "\n", null, null, null, 62);
    }

    /**
     * Merges older waiting reports into the given one, stores it in the queue
     * and deletes the merged reports. Returns the report as stored.
     */
    public static ReportItem mergeAndQueue(Context context, ReportItem item) {
        FeedbackQueue queue = INSTANCE;
        TimeZone zone = TimeZone.getDefault();
        synchronized (queue) {
            // Read once under the lock, so the whole scan uses the same value.
            String sending = sendingClientId;
            ArrayList<ReportItem> mergeable = new ArrayList<>();
            for (Object o : loadQueue(queue, context)) {
                ReportItem r = (ReportItem) o;
                // A report is merged only if it is another client id, is not being sent, has had
                // no issue attempt, and was created no later than the new one.
                if (!r.clientId.equals(item.clientId) && !r.clientId.equals(sending)
                        && !r.issueAttempted && r.createdMillis <= item.createdMillis) {
                    mergeable.add(r);
                }
            }
            if (!mergeable.isEmpty()) {
                // The new report is replaced by a copy built from the joined summary of all
                // mergeable reports plus itself.
                item = ReportItem.copy(item, summarize(Collections2.plus(mergeable, item), zone), null, 0, 1021);
            }
            // The merged report is stored before the old files are deleted. If the write throws,
            // the older reports stay queued.
            queue.writeReport(context, item);
            if (!mergeable.isEmpty()) {
                for (ReportItem merged : mergeable) {
                    queueFile(context, merged.clientId).delete();
                }
                // The logged count includes the new report. For example, two merged reports give
                // "3 waiting reports merged into one".
                Log.i("CoastPlay-Pending", "Feedback: " + (mergeable.size() + 1) + " waiting reports merged into one");
            }
        }
        return item;
    }

    /**
     * Stores a report in the queue. It is written to a temporary file first
     * and then renamed into place.
     */
    public synchronized void writeReport(Context context, ReportItem item) {
        File dir = new File(context.getFilesDir(), "feedback-queue");
        // Creates the folder on the first write. mkdirs simply returns false when it already
        // exists.
        dir.mkdirs();
        File target = queueFile(context, item.clientId);
        File tmp = new File(dir, item.clientId.concat(".tmp"));
        // Writing to a .tmp file and then renaming it means target, once renamed, holds either the
        // old JSON or the full new JSON.
        String text = item.toJson().toString();
        FileWriting.writeText(tmp, text);
        // When the first rename fails, the old target is removed and the rename is tried once
        // more. The second result is not checked.
        if (!tmp.renameTo(target)) {
            target.delete();
            tmp.renameTo(target);
        }
        // Everything past the first five queued reports is deleted.
        for (Object old : Collections2.drop(5, loadQueue(this, context))) {
            queueFile(context, ((ReportItem) old).clientId).delete();
        }
    }

    /** Writes the report again, but only if its queue file still exists. */
    public synchronized void rewriteIfQueued(Context context, ReportItem item) {
        // The check and the write run under one monitor, so a file that was deleted after a send
        // or merge is not brought back.
        if (queueFile(context, item.clientId).isFile()) {
            writeReport(context, item);
        }
    }

    /**
     * Sends one queued report over the given network. On success or refusal
     * the report leaves the queue; on a retryable error it stays with a
     * raised attempt count.
     */
    public static SendOutcome sendFeedback(Context context,
                                              ReportItem item, String networkDescription, UnaryFunction connectionOpener) {
        // The whole send, including network time, runs under QUEUE_LOCK, so a second call waits
        // for the first.
        synchronized (QUEUE_LOCK) {
            lastSendError = null;
            // Set before the queue is read, so a mergeAndQueue that runs later will not merge this
            // report into another.
            sendingClientId = item.clientId;
            ReportItem initial = null;
            // Only the clientId of the argument is used. What gets sent is the copy currently on
            // disk.
            for (Object o : loadQueue(INSTANCE, context)) {
                ReportItem r = (ReportItem) o;
                if (r.clientId.equals(item.clientId)) { initial = r; break; }
            }
            // A missing file means the report was already sent, dropped, merged or expired.
            if (initial == null) {
                sendingClientId = null;
                return ConstantOutcome.alreadySent;
            }

            long budgetStart = SystemClock.elapsedRealtime();
            // This attempt number goes to the send callback and into the log line.
            int attempt = initial.attempts + 1;

            // Filled in by the send callback with the wire size and the size before gzip.
            ScreenState sentSizes = new ScreenState();
            // Both sizes start at zero, so the log shows 0 if the callback never reports.
            sentSizes.value = new Pair3(0L, 0L);
            SendOutcome outcome;
            try {
                try {
                    String userAgent = FeedbackSender.userAgent();
                    SentIssue sent = FeedbackSender.submit(initial, connectionOpener,
                            FeedbackSender.lastIssue(context, initial.version, userAgent),
                            new CallbackDispatcher(25),
                            new SendCallback(sentSizes, attempt, networkDescription),
                            new ActionDispatcher(context, 18));
                    // The report leaves the queue as soon as the submit returns, before the last
                    // issue is saved.
                    synchronized (INSTANCE) {
                        queueFile(context, initial.clientId).delete();
                    }
                    FeedbackSender.saveLastIssue(context, sent.number,
                            initial.version, userAgent);
                    Pair3 sizes = (Pair3) sentSizes.value;
                    long wire = ((Number) sizes.first).longValue();
                    long body = ((Number) sizes.second).longValue();
                    long dur = SystemClock.elapsedRealtime() - budgetStart;
                    // The log keeps only the part of the rate text after " in ", or the whole text
                    // when " in " is missing.
                    String rate = TransportUtils.formatTransferRate(wire, dur);
                    UpdateLogger.logAndNotify(UpdateLogger.INSTANCE,
                            "Feedback: sent " + FeedbackSender.formatSize(wire)
                            + (body > wire ? " (gzip of " + FeedbackSender.formatSize(body) + ")" : "")
                            + " over " + networkDescription + " in "
                            + StringsKt.substringAfter(rate, " in ", rate)
                            + (sent.added ? ": added to issue #" : ": issue #") + sent.number);
                    outcome = new SentOutcome(sent);
                } catch (Exception e) {
                    lastSendError = TransportUtils.describeError(e);
                    long duration = SystemClock.elapsedRealtime() - budgetStart;
                    String how = formatDuration(duration);
                    // The report may have changed in the queue meanwhile.
                    ReportItem current = null;
                    // The queue is read again so the attempt count is raised on the latest stored
                    // copy, not on the one read at the start.
                    for (Object o : loadQueue(INSTANCE, context)) {
                        ReportItem r = (ReportItem) o;
                        if (r.clientId.equals(initial.clientId)) { current = r; break; }
                    }
                    if (current == null) current = initial;
                    if (TransportUtils.isRetryableError(e)) {
                        // The copy carries current.attempts + 1. That can differ from the attempt
                        // number logged if the file changed during the send.
                        INSTANCE.rewriteIfQueued(context, ReportItem.copy(current,
                                null, null, current.attempts + 1, 1535));
                        UpdateLogger.logAndNotify(UpdateLogger.INSTANCE, "Feedback: failed: " + TransportUtils.describeError(e)
                            + " after " + how + "; queued (attempt " + attempt + ")");
                        outcome = ConstantOutcome.queued;
                    } else {
                        // Not retryable: the report leaves the queue.
                        synchronized (INSTANCE) {
                            queueFile(context, initial.clientId).delete();
                        }
                        UpdateLogger.logAndNotify(UpdateLogger.INSTANCE, "Feedback: refused: " + TransportUtils.describeError(e)
                                + " after " + how + "; not kept");
                        outcome = ConstantOutcome.dropped;
                    }
                }
            } finally {
                // Runs on every exit, including errors that are not Exceptions, so a report is
                // never left marked as in flight.
                sendingClientId = null;
                ChannelHolder.primary.reset();
            }
            return outcome;
        }
    }

    /** A short text for the result of a send, with the last error where there is one. */
    public static String describeResult(SendOutcome outcome) {
        // Gives "added to #N" when the report joined an existing issue, and "sent as #N"
        // otherwise.
        if (outcome instanceof SentOutcome) {
            SentIssue sent = ((SentOutcome) outcome).sent;
            return LogFormat.concat((sent.added ? "added to #" : "sent as #"), sent.number);
        } else if (outcome.equals(ConstantOutcome.queued)) {
            String reason = lastSendError;
            // Falls back to "no internet" when no error text was recorded.
            return "waits: " + (reason != null ? reason : "no internet");
        } else if (outcome.equals(ConstantOutcome.dropped)) {
            String reason = lastSendError;
            return "dropped: " + (reason != null ? reason : "refused");
        } else if (outcome.equals(ConstantOutcome.alreadySent)) {
            return "already sent";
        } else {
            // Any other outcome goes to Unreachable.noWhenBranchMatched. Null is returned only if
            // that call returns.
            Unreachable.noWhenBranchMatched();
            return null;
        }
    }

    /** Removes the pending-update markers and the staged update files. */
    public static void clearPendingUpdate(Context context) {
        // Removes the staged files in the cache along with the five keys. wanted_millis is left
        // alone here.
        FilesKt.deleteRecursively(new File(context.getCacheDir(), "update/ready"));
        // commit writes the preferences synchronously. Its boolean result is ignored.
        context.getSharedPreferences("coastplay_pending_update", Context.MODE_PRIVATE)
                .edit()
                .remove("ready_tag").remove("ready_apk_name").remove("ready_apk_url")
                .remove("ready_checksums_url").remove("ready_path")
                .commit();
    }

    /** Remembers a downloaded update as ready to install. */
    public static void markUpdateReady(Context context, UpdateRelease release, File file) {
        // Saving a ready update also clears wanted_millis, so hasWantedUpdate reports false from
        // then on.
        context.getSharedPreferences("coastplay_pending_update", Context.MODE_PRIVATE)
                .edit()
                .putString("ready_tag", release.tagName)
                .putString("ready_apk_name", release.apkName)
                .putString("ready_apk_url", release.apkUrl)
                .putString("ready_checksums_url", release.checksumsUrl)
                .putString("ready_path", file.getAbsolutePath())
                .remove("wanted_millis")
                .commit();
    }

    /**
     * Read buffer size for downloads, 64 KiB.
     */
    private static final int BUFF = 64 * 1024;

    /** 64 MiB, the largest file a download may bring. */
    private static final long MAX_DOWNLOAD_BYTES = 64L * 1024 * 1024;

    /** Downloads a file; a failed download leaves no file behind. */
    public static void downloadFile(String url, File target,
                                     Map headers, UnaryFunction connectionOpener,
                                     BinaryFunction progress) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        // The opener turns the URL into a connection. Anything that is not an HttpURLConnection
        // ends the call before any file is opened.
        Object obj = connectionOpener.open(new URL(url));
        HttpURLConnection conn = obj instanceof HttpURLConnection ? (HttpURLConnection) obj : null;
        if (conn == null) {
            Logger.illegalState(LogFormat.concat("Download from ", url, " did not open an HTTP connection"));
            return;
        }
        try {
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(30_000);
            conn.setUseCaches(false);
            // Caller headers are set before connecting. Only the first connection gets them.
            for (Object o : headers.entrySet()) {
                Map.Entry<String, String> e = (Map.Entry<String, String>) o;
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            // With headers set, a redirect is followed by hand so that the
            // headers are not sent on to the redirect target.
            if (!headers.isEmpty()) {
                // Only one redirect hop is handled here. The new connection keeps its default
                // redirect setting and gets timeouts but no headers.
                conn.setInstanceFollowRedirects(false);
                int code0 = conn.getResponseCode();
                if (code0 >= 300 && code0 < 400) {
                    String location = conn.getHeaderField("Location");
                    if (location == null) {
                        throw new IOException("Download from " + url + " redirected nowhere");
                    }
                    conn.disconnect();
                    Object obj1 = connectionOpener.open(new URL(location));
                    HttpURLConnection redirected = obj1 instanceof HttpURLConnection ? (HttpURLConnection) obj1 : null;
                    if (redirected == null) {
                        throw new IOException("Download from " + location + " did not open an HTTP connection");
                    }
                    conn = redirected;
                    conn.setConnectTimeout(10_000);
                    conn.setReadTimeout(30_000);
                    conn.setUseCaches(false);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                // Error messages name the original url, even after a redirect.
                throw new HttpStatusException("Download from " + url + " failed: " + code, code);
            }
            long size = conn.getContentLengthLong();
            // A length of zero or less is treated as unknown, so total is null and only the
            // streaming cap applies.
            Long total = size > 0L ? Long.valueOf(size) : null;
            if (total != null && total > MAX_DOWNLOAD_BYTES) {
                throw new IOException("Download from " + url + " is too large");
            }
            long done = 0L;
            try (InputStream input = conn.getInputStream();
                 FileOutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[BUFF];
                while (true) {
                    int n = input.read(buf);
                    if (n < 0) break;
                    out.write(buf, 0, n);
                    done += n;
                    // The cap is checked on every chunk, so a server that sends no length still
                    // cannot exceed 64 MiB.
                    if (done > MAX_DOWNLOAD_BYTES) {
                        throw new IOException("Download from " + url + " is too large");
                    }
                    // Called after each chunk with the bytes written so far and the total, or null
                    // when the total is unknown.
                    progress.invoke(done, total);
                }
            }
            // With a known length, a short stream fails. For example, 900 bytes against a
            // Content-Length of 1000 throws.
            if (total != null && done != total.longValue()) {
                throw new IOException("Incomplete download from " + url);
            }
        } catch (Throwable t) {
            // Also removes any older file already at target, even when the failure comes before
            // the stream is opened.
            target.delete(); // no partial file may remain
            throw t;
        } finally {
            conn.disconnect();
        }
    }

    /** GETs a URL and returns the response body as text; fails on a non-2xx status. */
    public static String fetchText(String url, String userAgent, Map headers, UnaryFunction connectionOpener)
            throws IOException {
        Object obj = connectionOpener.open(new URL(url));
        HttpURLConnection conn = obj instanceof HttpURLConnection ? (HttpURLConnection) obj : null;
        if (conn == null) {
            Logger.illegalState(LogFormat.concat("Request to ", url, " did not open an HTTP connection"));
            return null;
        }
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(30_000);
            conn.setUseCaches(false);
            // Caller headers are applied after these two, so they can override them.
            conn.setRequestProperty("Accept", "application/vnd.github+json");
            conn.setRequestProperty("User-Agent", userAgent);
            for (Object o : headers.entrySet()) {
                Map.Entry<String, String> e = (Map.Entry<String, String>) o;
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            int code = conn.getResponseCode();
            InputStream input;
            if (code >= 200 && code < 300) {
                input = conn.getInputStream();
            } else {
                // On an error status the error stream is read, but the body is dropped once the
                // status check throws.
                input = conn.getErrorStream();
            }
            String body = null;
            if (input != null) {
                try (InputStream stream = input) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int total = 0;
                    while (true) {
                        int n = stream.read(buf);
                        if (n < 0) {
                            body = buffer.toString("UTF-8");
                            break;
                        }
                        total += n;
                        // The running total is checked before writing, so the chunk that passes 4
                        // MiB is not buffered. If Logger.illegalState returns, body stays null and
                        // becomes "".
                        if (total > 4 * 1024 * 1024) {
                            Logger.illegalState(LogFormat.concat("Response from ", url, " is too large"));
                            break;
                        }
                        buffer.write(buf, 0, n);
                    }
                }
            }
            if (body == null) {
                body = "";
            }
            if (code < 200 || code >= 300) {
                throw new HttpStatusException("Request to " + url + " failed: " + code, code);
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Looks through up to five pages of releases for the newest non-draft
     * "drivers-" release that has an archive and a checksum list.
     */
    public static DriverRelease findDriverRelease(String userAgent) throws IOException, JSONException {
        ElementFormatter opener = new ElementFormatter(6);
        // Without a token no request is made. Logger.illegalState is reached instead.
        if (TransportUtils.apiToken.length() > 0) {
            String base = StringsKt.substringBefore(releasesUrl(), '?', releasesUrl());
            // Scans at most pages 1 to 5, each with up to 100 releases.
            for (int page = 1; page < 6; page++) {
                String pageUrl = new StringBuilder(base).append("?per_page=100&page=").append(page).toString();
                HeaderBuilder headers = new HeaderBuilder();
                if (TransportUtils.apiToken.length() > 0) {
                    headers.put("Authorization", "Bearer " + TransportUtils.apiToken);
                }
                // Sets the GitHub API version header on every page request.
                headers.put("X-GitHub-Api-Version", "2022-11-28");
                String text = fetchText(pageUrl, userAgent, headers.build(), opener);
                RegexPattern releasePattern = ReleaseAssets.ZIP_NAME_PATTERN;
                JSONArray releases = new JSONArray(text);
                int count = releases.length();
                DriverRelease newest = null;
                for (int i = 0; i < count; i++) {
                    JSONObject release = releases.optJSONObject(i);
                    if (release == null || release.optBoolean("draft")) continue;
                    String tag = release.optString("tag_name");
                    if (!StringsKt.startsWith(tag, "drivers-", false)) continue;
                    JSONArray assets = release.optJSONArray("assets");
                    if (assets == null) continue;
                    int assetCount = assets.length();
                    String archiveName = "";
                    String archiveUrl = "";
                    String checksumsUrl = "";
                    String kitListUrl = null;
                    for (int k = 0; k < assetCount; k++) {
                        JSONObject asset = assets.optJSONObject(k);
                        if (asset == null) continue;
                        String name = asset.optString("name");
                        String assetUrl = asset.optString("url");
                        // Only asset URLs that pass the host check against api.github.com are
                        // looked at.
                        if (ReleaseAssets.isTrustedHostUrl(assetUrl, "api.github.com")) {
                            // When several assets match the archive pattern, the last one wins.
                            if (ReleaseAssets.ZIP_NAME_PATTERN.matches(name)) {
                                archiveName = name;
                                archiveUrl = assetUrl;
                            }
                            // The checksum list name is matched case-insensitively. kit.txt must
                            // match exactly and may be absent, leaving kitListUrl null.
                            if (name.equalsIgnoreCase("SHA256SUMS-kit.txt")) {
                                checksumsUrl = assetUrl;
                            }
                            if (name.equals("kit.txt")) {
                                kitListUrl = assetUrl;
                            }
                        }
                    }
                    // A release qualifies only when it has both an archive URL and a checksum URL.
                    if (archiveUrl.length() != 0 && checksumsUrl.length() != 0) {
                        String body = release.optString("body");
                        // Carriage returns are removed, the text after "Drivers track:" is taken
                        // and trimmed, and at most 1200 characters are kept.
                        String notes = StringsKt.take(1200,
                                StringsKt.trim(StringsKt.substringAfter(
                                        StringsKt.replace(body, "\r", ""), "Drivers track:")).toString());
                        DriverRelease candidate = new DriverRelease(tag, archiveName, archiveUrl, checksumsUrl,
                                notes, kitListUrl);
                        // Tags are compared as strings, so "drivers-9" ranks above "drivers-10".
                        if (newest == null || tag.compareTo(newest.tagName) > 0) {
                            newest = candidate;
                        }
                    }
                }
                // The first page with a match is returned. Later pages are not compared with it.
                if (newest != null) {
                    return newest;
                }
                // A page with fewer than 100 entries is the last one.
                if (new JSONArray(text).length() < 100) {
                    break;
                }
            }
            return null;
        }
        Logger.illegalState("no update token in this build");
        return null;
    }

    /** A duration as seconds with one decimal, or as minutes and seconds from one minute on. */
    public static String formatDuration(long millis) {
        // Negative durations are clamped, so they print as "0.0 s".
        if (millis < 0L) {
            millis = 0L;
        }
        if (millis < 60000L) {
            // For example, 1234 ms gives "1.2 s". Rounding turns 59999 ms into "60.0 s".
            return String.format(Locale.ROOT, "%.1f s", millis / 1000.0);
        }
        // For example, 125000 ms gives "2 min 5 s".
        return millis / 60000L + " min " + millis % 60000L / 1000L + " s";
    }

    /** The network label for a send note. */
    public static String describeNetwork(Selection selection) {
        if (selection != null) {
            NetworkCandidate c = selection.candidate;
            if (c != null) {
                NetworkType transport = c.transport;
                String label;
                // Wi-Fi gets a fixed label. Every other transport passes its enum name through
                // TextCase.capitalize.
                switch (transport) {
                    case WIFI:
                        label = "Wi-Fi";
                        break;
                    default:
                        label = TextCase.capitalize(Locale.ROOT, transport.name(), Locale.ROOT);
                        break;
                }
                // A null interface name is filtered out before joining. For example, "wlan0" on
                // Wi-Fi with a probe gives "wlan0 Wi-Fi, GitHub check".
                return LogFormat.concat(
                        Collections2.joinToString(Collections2.filterNotNull(new String[]{c.interfaceName, label}),
                                " ", null, null, null, 62),
                        c.iphoneHotspot ? ", iPhone hotspot" : "",
                        selection.probed ? ", GitHub check" : "");
            }
        }
        // Used when there is no selection or it has no candidate.
        return "the default network";
    }

    /**
     * True only when a wish time is stored and is no more than a week old.
     */
    public static boolean hasWantedUpdate(Context context) {
        long now = System.currentTimeMillis();
        long wanted = context.getSharedPreferences("coastplay_pending_update", Context.MODE_PRIVATE)
                .getLong("wanted_millis", 0L);
        // A missing key reads as 0, which means no wish.
        if (wanted <= 0L) return false;
        // A wish older than a week is dropped.
        if (now - wanted > 7L * 86_400_000L) {
            context.getSharedPreferences("coastplay_pending_update", Context.MODE_PRIVATE)
                    .edit().remove("wanted_millis").commit();
            return false;
        }
        return true;
    }
}
