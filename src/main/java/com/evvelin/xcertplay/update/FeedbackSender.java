/*
 * Sends a feedback report to a GitHub repository through its REST API. It uploads the report file
 * into the repository contents, then either comments on an earlier issue or opens a new issue that
 * links to the file. submit drives this sequence and calls sendRequest for each HTTP exchange.
 * sendRequest signs every request with the shared token, which loadToken fills from a string
 * resource; without a token submit sends nothing. A non-empty reportUrl on the ReportItem skips
 * the upload, and issueAttempted makes submit search recent issues for this client before opening
 * another. Shared preferences hold the last issue number (keyed by version and drive) and a stable
 * random sender code.
 */
package com.evvelin.xcertplay.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.evvelin.xcertplay.ActionDispatcher;
import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.transport.TransportUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Charsets;
import unnamed.Closeables;
import unnamed.Collections2;
import unnamed.BinaryFunction;
import unnamed.FilesKt;
import unnamed.LineIterator;
import unnamed.IntIterator;
import unnamed.Logger;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.IntProgression;
import unnamed.ProgressionIterator;
import unnamed.UnaryFunction;
import unnamed.Ranges;
import unnamed.xs1;
import unnamed.q31;

public abstract class FeedbackSender {
    /**
     * Empty means no token is loaded. It is volatile so a value set by loadToken on one thread is
     * seen by sendRequest on another, which reads it on every request.
     */
    public static volatile String token = "";
    /**
     * Random UUID fixed once the class is loaded; it forms the first part of userAgent.
     */
    public static final String sessionId;

    static {
        String uuid = UUID.randomUUID().toString();
        uuid.getClass();
        sessionId = uuid;
    }

    public static boolean hasToken() {
        return token.length() > 0;
    }

    /**
     * Does nothing once a token is set. Otherwise it looks up the string resource
     * coastplay_feedback_token in the running package, then in com.evvelin.xcertplay, and uses the
     * first package where getIdentifier returns non-zero. If neither package has the resource, or
     * its value trims to empty, token stays empty and a later call searches again.
     */
    public static void loadToken(Context context) {
        Integer resourceId;
        if (token.length() <= 0) {
            Iterator it = Collections2.listOf(new String[]{context.getPackageName(), "com.evvelin.xcertplay"}).iterator();
            while (true) {
                if (!it.hasNext()) {
                    resourceId = null;
                    break;
                }
                String packageName = (String) it.next();
                int identifier = context.getResources().getIdentifier("coastplay_feedback_token", "string", packageName);
                if (identifier != 0) {
                    resourceId = Integer.valueOf(identifier);
                    break;
                }
            }
            if (resourceId != null) {
                String string = context.getString(resourceId.intValue());
                string.getClass();
                token = StringsKt.trim(string).toString();
            }
        }
    }

    /**
     * Returns the stored number only when it is positive and the stored drive and version both
     * pass q31.i against the arguments; otherwise it returns null. A missing number reads as 0, so
     * nothing saved also gives null.
     */
    public static Integer lastIssue(Context context, String version, String drive) {
        context.getClass();
        SharedPreferences sharedPreferences = context.getSharedPreferences("coastplay_feedback", 0);
        int number = sharedPreferences.getInt("last_issue_number", 0);
        String lastDrive = sharedPreferences.getString("last_issue_drive", null);
        String lastVersion = sharedPreferences.getString("last_issue_version", null);
        Integer boxedNumber = Integer.valueOf(number);
        if (number <= 0 || !q31.i(lastDrive, drive) || !q31.i(lastVersion, version)) {
            return null;
        }
        return boxedNumber;
    }

    /**
     * Overwrites every key lastIssue reads and also records the save time in milliseconds. apply()
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void saveLastIssue(Context context, int number, String version, String drive) {
        context.getClass();
        context.getSharedPreferences("coastplay_feedback", 0).edit().putInt("last_issue_number", number).putString("last_issue_drive", drive).putString("last_issue_version", version).putLong("last_issue_millis", System.currentTimeMillis()).apply();
    }

    public static String userAgent() {
        return sessionId + "/" + FiskerCanReader.reader.id;
    }

    /**
     * Returns the issue the report ended up on, or null after Logger.illegalState when no token is
     * loaded. Network errors from sendRequest reach the caller except where caught below.
     * Callbacks: http opens each connection, onCreated gets upload progress, onProgress first gets
     * payload and text sizes, and onUploaded receives each updated ReportItem copy.
     */
    public static SentIssue submit(ReportItem reportItem, UnaryFunction http, Integer num, CallbackDispatcher onCreated, BinaryFunction onProgress, ActionDispatcher onUploaded) throws IOException, JSONException {
        if (!hasToken()) {
            Logger.illegalState("no feedback token in this build");
            return null;
        }
        String text = bodyWithSender(reportItem);
        byte[] textBytes = text.getBytes(Charsets.UTF_8);
        textBytes.getClass();
        String reportPath = reportItem.reportPath;
        byte[] payload;
        if (StringsKt.endsWith(reportPath, ".gz", false)) {
            String shrunkText = bodyWithSender(reportItem);
            byte[] compressed = TransportUtils.gzipCompress(shrunkText);
            int attempt = 0;
            // Shortens the text until the gzip is at most 8 MB, six tries at most
            while (compressed.length > 8388608) {
                int nextAttempt = attempt + 1;
                // The check uses the count before incrementing, so at most six trims run. If the
                // sixth trim still leaves more than 8 MiB, that gzip becomes the payload anyway.
                if (attempt >= 6) {
                    break;
                }
                // Scales the text length by how far the gzip overshoots 8 MiB, then keeps a 10%
                // margin. The product is computed in long because it overflows int. Example:
                // 40,000,000 chars giving 10,485,760 gzip bytes yields 40,000,000 × 8,388,608 /
                // 10,485,760 = 32,000,000, then × 9 / 10 = 28,800,000.
                int maxLength = (int) (shrunkText.length() * 8388608L / compressed.length * 9L / 10L);
                // Never asks FeedbackQueue.trimLog for fewer than 65536 characters, even when the
                // ratio would.
                if (maxLength < 65536) {
                    maxLength = 65536;
                }
                shrunkText = FeedbackQueue.trimLog(maxLength, shrunkText);
                compressed = TransportUtils.gzipCompress(shrunkText);
                attempt = nextAttempt;
            }
            payload = compressed;
        } else {
            // Reports not ending in .gz are sent as the raw UTF-8 text.
            payload = textBytes;
        }
        onProgress.h(payload.length, textBytes.length);
        // The upload runs only while the item has no report URL.
        if (reportItem.reportUrl.length() == 0) {
            String htmlUrl = "";
            try {
                // The contents API takes the file as Base64; flag 2 is Base64.NO_WRAP, so the
                // encoding has no line breaks.
                JSONObject create = new JSONObject().put("message", "Report " + reportPath).put("content", Base64.encodeToString(payload, 2));
                create.getClass();
                JSONObject content = new JSONObject(sendRequest("PUT", FeedbackQueue.apiUrl() + "/repos/example-owner/coastplay-feedback/contents/" + reportPath, create, http, onCreated)).optJSONObject("content");
                String contentUrl = content != null ? content.optString("html_url") : null;
                if (contentUrl != null) {
                    htmlUrl = contentUrl;
                }
            } catch (CoastPlayFeedback$HttpFailure e) {
                // A 422 is absorbed only when attempts is non-zero; a first attempt rethrows it,
                // as it does any other code. Absorbing it leaves htmlUrl empty, so the blob URL
                // below is built from reportPath.
                if (e.code != 422 || reportItem.attempts == 0) {
                    throw e;
                }
            }
            // Without an html_url in the reply, the link falls back to the blob page on main for
            // reportPath. The copy holding this URL goes to onUploaded, and the comment step below
            // reads reportUrl from it.
            reportItem = ReportItem.copy(reportItem, null, htmlUrl.length() == 0 ? "https://github.com/example-owner/coastplay-feedback/blob/main/".concat(reportPath) : htmlUrl, 0, 1919);
            onUploaded.invoke(reportItem);
        }
        String clientId = reportItem.clientId;
        boolean issueAttempted = reportItem.issueAttempted;
        // Comments on issue num only when num is positive and no issue was attempted for this
        // item. The comment repeats the full buildBody text under a lead line.
        if (num != null && num.intValue() > 0 && !issueAttempted) {
            try {
                JSONObject comment = new JSONObject().put("body", "Another report (it holds all logs up to now)\n\n" + buildBody(reportItem.note, reportItem.version, reportPath, reportItem.reportUrl, payload.length, reportItem.sender, clientId, textBytes.length));
                comment.getClass();
                JSONObject response = new JSONObject(sendRequest("POST", FeedbackQueue.apiUrl() + "/repos/example-owner/coastplay-feedback/issues/" + num + "/comments", comment, http, new CallbackDispatcher(23)));
                return new SentIssue(num.intValue(), Objects.requireNonNull(response.optString("html_url")), true);
            } catch (Exception e2) {
                // Errors that TransportUtils.isRetryableError accepts are rethrown to the caller.
                // Any other failure, including a refused comment, is logged, and submit goes on to
                // open a new issue.
                if (TransportUtils.isRetryableError(e2)) {
                    throw e2;
                }
                Log.i("CoastPlay-Pending", "Feedback: comment on #" + num + " refused (" + e2.getMessage() + "), new issue instead");
            }
        }
        if (issueAttempted) {
            // An earlier try may already have opened the issue: look for one naming this client
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Lists open and closed issues via since set to one hour (3,600,000 ms) before the
            // item was created, written as UTC ISO 8601. Only the first page of up to 100 issues
            // is read.
            JSONArray issues = new JSONArray(sendRequest("GET", FeedbackQueue.apiUrl() + "/repos/example-owner/coastplay-feedback/issues?state=all&per_page=100&since=" + simpleDateFormat.format(new Date(reportItem.createdMillis - 3600000L)), null, http, new CallbackDispatcher(24)));
            // Matches the Client line that buildBody writes, trimming each body line first. A
            // match returns that issue with added false instead of opening a duplicate.
            String clientLine = "Client: ".concat(clientId);
            int count = issues.length();
            for (int index = 0; index < count; index++) {
                JSONObject issue = issues.optJSONObject(index);
                if (issue != null) {
                    String body = issue.optString("body");
                    body.getClass();
                    Iterator lines = new LineIterator(body);
                    while (lines.hasNext()) {
                        if (q31.i(StringsKt.trim((String) lines.next()).toString(), clientLine)) {
                            return new SentIssue(issue.getInt("number"), Objects.requireNonNull(issue.optString("html_url")), false);
                        }
                    }
                }
            }
        }
        // The copy is handed to onUploaded before the POST that opens the issue.
        ReportItem copy$default = ReportItem.copy(reportItem, null, null, 0, 1791);
        String sender = copy$default.sender;
        String version = copy$default.version;
        String note = copy$default.note;
        onUploaded.invoke(copy$default);
        JSONObject issue = new JSONObject();
        // The title is the first non-empty line of the note
        Iterator noteLines = new LineIterator(note);
        String firstLine = null;
        while (noteLines.hasNext()) {
            String line = (String) noteLines.next();
            String trimmed = AndroidUtils.trimString(line, line);
            if (trimmed.length() > 0) {
                firstLine = trimmed;
                break;
            }
        }
        // Title text is cut to 70 characters, and a note with no non-blank line gives Feedback.
        // Version and, when non-empty, sender are appended to it.
        String title = firstLine != null ? StringsKt.take(70, firstLine) : "Feedback";
        JSONObject put = issue.put("title", sender.length() == 0 ? xs1.k(title, " [", version, "]") : xs1.q(title, " [", version, " · ", sender).append("]").toString()).put("body", buildBody(note, version, reportPath, copy$default.reportUrl, payload.length, sender, copy$default.clientId, textBytes.length));
        put.getClass();
        JSONObject response = new JSONObject(sendRequest("POST", FeedbackQueue.apiUrl() + "/repos/example-owner/coastplay-feedback/issues", put, http, new CallbackDispatcher(23)));
        return new SentIssue(response.getInt("number"), Objects.requireNonNull(response.optString("html_url")), false);
    }

    /**
     * Makes one request on the connection from opener and returns the reply body as text. Any
     * status outside 200–299 throws CoastPlayFeedback$HttpFailure. finally disconnects the
     * connection on every path.
     */
    public static String sendRequest(String method, String url, JSONObject jSONObject, UnaryFunction opener, BinaryFunction progress) throws IOException {
        Object opened = opener.a(new URL(url));
        opened.getClass();
        HttpURLConnection httpURLConnection = (HttpURLConnection) opened;
        try {
            httpURLConnection.setRequestMethod(method);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.setRequestProperty("Authorization", "Bearer " + token);
            httpURLConnection.setRequestProperty("Accept", "application/vnd.github+json");
            httpURLConnection.setRequestProperty("X-GitHub-Api-Version", "2022-11-28");
            if (jSONObject != null) {
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                String json = jSONObject.toString();
                json.getClass();
                byte[] bytes = json.getBytes(Charsets.UTF_8);
                bytes.getClass();
                // Fixed-length mode sends Content-Length without HttpURLConnection buffering the
                // whole body, so progress follows bytes actually handed to the stream.
                httpURLConnection.setFixedLengthStreamingMode(bytes.length);
                long length = bytes.length;
                progress.h(0L, length);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {
                    int written = 0;
                    while (written < bytes.length) {
                        // Writes 32 KiB at a time and reports progress after each chunk. For
                        // 100,000 bytes it reports 0, 32768, 65536, 98304, then 100000.
                        int min = Math.min(32768, bytes.length - written);
                        outputStream.write(bytes, written, min);
                        written += min;
                        progress.h((long) written, length);
                    }
                } catch (Throwable th) {
                    Closeables.closeFinally(outputStream, th);
                    throw th;
                }
                Closeables.closeFinally(outputStream, null);
            }
            int responseCode = httpURLConnection.getResponseCode();
            // Error replies are read from the error stream, which may be null when there is no
            // body; null then becomes an empty string.
            InputStream stream = 200 <= responseCode && responseCode < 300 ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
            String response = null;
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
                try {
                    response = FilesKt.readText(reader);
                } catch (Throwable th) {
                    Closeables.closeFinally(reader, th);
                    throw th;
                }
                reader.close();
            }
            if (response == null) {
                response = "";
            }
            // The body is read before this throw but is not kept in the exception.
            if (200 > responseCode || responseCode >= 300) {
                throw new CoastPlayFeedback$HttpFailure(responseCode);
            }
            return response;
        } finally {
            httpURLConnection.disconnect();
        }
    }

    /**
     * Puts a Feedback sender line before the report when sender is non-empty; this text is what
     * gets uploaded or gzipped.
     */
    public static String bodyWithSender(ReportItem reportItem) {
        String prefix;
        String sender = reportItem.sender;
        if (sender.length() == 0) {
            prefix = "";
        } else {
            prefix = xs1.j("Feedback sender: ", sender, "\n");
        }
        return prefix.concat(reportItem.report);
    }

    /**
     * Builds the markdown body: the trimmed note or (no note), a --- rule, then Sender, Version,
     * Report and Client lines, each ending in a newline. Sender and Client are omitted when empty.
     * size is the payload in bytes and textSize the uncompressed text.
     */
    public static String buildBody(String note, String version, String reportPath, String reportUrl, int size, String sender, String clientId, int textSize) {
        String trimmedNote = StringsKt.trim(note).toString();
        StringBuilder sb = new StringBuilder(trimmedNote.length() == 0 ? "(no note)" : trimmedNote);
        sb.append("\n\n---\n");
        if (sender.length() > 0) {
            sb.append("Sender: ".concat(sender));
            sb.append('\n');
        }
        sb.append("Version: ".concat(version));
        sb.append('\n');
        // Gzip reports show both sizes through formatSize and add a gh api command line. The
        // command fetches the raw file and gunzips it to the last path segment minus .gz, e.g.
        // reports/unit7/run.log.gz becomes run.log.
        if (StringsKt.endsWith(reportPath, ".gz", false)) {
            String formattedSize = formatSize(size);
            String textPart = "";
            if (textSize > 0) {
                textPart = xs1.j(" of ", formatSize(textSize), " text");
            }
            sb.append(LogFormat.finish(xs1.q("Report: [", reportPath, "](", reportUrl, ") ("), formattedSize, " gzip", textPart, ", Privacy logs rules applied on the unit)"));
            sb.append('\n');
            sb.append("Read: `" + xs1.k("gh api repos/example-owner/coastplay-feedback/contents/", reportPath, " -H \"Accept: application/vnd.github.raw\" | gunzip > ", StringsKt.removeSuffix(StringsKt.substringAfterLast(reportPath, '/'), ".gz")) + "`");
            sb.append('\n');
        } else {
            // Plain reports show size / 1024 truncated, so 1500 bytes reads 1 KB where formatSize
            // would give 2 KB.
            sb.append(xs1.q("Report: [", reportPath, "](", reportUrl, ") (").append(size / 1024).append(" KB, Privacy logs rules applied on the unit)").toString());
            sb.append('\n');
        }
        // submit's issue search depends on this exact Client line.
        if (clientId.length() > 0) {
            sb.append("Client: ".concat(clientId));
            sb.append('\n');
        }
        return sb.toString();
    }

    public static String senderId(Context context) {
        context.getClass();
        SharedPreferences sharedPreferences = context.getSharedPreferences("coastplay_feedback", 0);
        String string = sharedPreferences.getString("sender_id", null);
        if (string != null && Pattern.compile("[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{4}-[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{4}").matcher(string).matches()) {
            return string;
        }
        // nextInt(32) picks uniformly from the 32-character alphabet, eight times. The first four
        // and last four characters become the two halves, e.g. 7KQ2-M9XA.
        SecureRandom secureRandom = new SecureRandom();
        IntProgression range = Ranges.until(0, 8);
        ArrayList arrayList = new ArrayList(Collections2.collectionSizeOrDefault(range));
        Iterator it = range.iterator();
        while (((ProgressionIterator) it).hasNext) {
            ((IntIterator) it).nextInt();
            arrayList.add(Character.valueOf("23456789ABCDEFGHJKLMNPQRSTUVWXYZ".charAt(secureRandom.nextInt(32))));
        }
        String chars = Collections2.joinToString(arrayList, "", null, null, null, 62);
        String head = StringsKt.take(4, chars);
        String tail = StringsKt.takeLast(4, chars);
        String id = head + "-" + tail;
        sharedPreferences.edit().putString("sender_id", id).apply();
        return id;
    }

    /**
     * Below 1 MiB the size rounds up to whole KB: 1500 gives (1500 + 1023) / 1024 = 2 KB, and 0
     * gives 0 KB. From 1 MiB up it shows one decimal with a dot, e.g. 1,572,864 gives 1.5 MB.
     */
    public static String formatSize(long j) {
        if (j < 1048576) {
            return ((j + 1023) / 1024) + " KB";
        }
        return String.format(Locale.ROOT, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(j / 1048576.0d)}, 1));
    }
}
