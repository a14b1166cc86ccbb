/*
 * Holds one queued feedback report as an immutable value: client id, note, report text, version,
 * sender, creation time, path, URL, an issue-attempted flag, an attempt count and a merged flag.
 * copy derives a changed item, with a bit mask choosing which fields keep their old values. toJson
 * serializes the item, storing the report text gzipped and Base64-encoded under reportGz. equals
 * and hashCode compare every field.
 */
package com.evvelin.xcertplay.update;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import unnamed.Charsets;
import unnamed.LogFormat;
import unnamed.Closeables;

public final class ReportItem { // один репорт в очереди

    public final String clientId;
    public final String note;
    public final String report;
    public final String version;
    public final String sender;
    public final long createdMillis; // когда создан
    public final String reportPath;
    public final String reportUrl;
    public final boolean issueAttempted;
    public final int attempts; // сколько было попыток отправки
    public final boolean merged;

    /**
     * Every String argument must be non-null, because equals and hashCode dereference all of them
     * without checks.
     */
    public ReportItem(
            String clientId,
            String note,
            String report,
            String version,
            String sender,
            long createdMillis,
            String reportPath,
            String reportUrl,
            boolean issueAttempted,
            int attempts,
            boolean merged) {
            this.clientId = clientId;
            this.note = note;
            this.report = report;
            this.version = version;
            this.sender = sender;
            this.createdMillis = createdMillis;
            this.reportPath = reportPath;
            this.reportUrl = reportUrl;
            this.issueAttempted = issueAttempted;
            this.attempts = attempts;
            this.merged = merged;
    }

    /** Копия item; установленный бит в mask оставляет поле из item вместо аргумента (или вместо true). */
    public static ReportItem copy(ReportItem item, String note, String reportUrl, int attempts, int mask) {
        // Mask bits are 2 for note, 0x80 for reportUrl, 0x100 for issueAttempted, 0x200 for
        // attempts and 0x400 for merged; fields outside the mask are always copied. For example,
        // mask 0x482 keeps note, reportUrl and merged, sets issueAttempted to true and takes
        // attempts from the argument.
        String newNote = (mask & 2) != 0 ? item.note : note;
        String newReportUrl = (mask & 0x80) != 0 ? item.reportUrl : reportUrl;
        boolean newIssueAttempted = (mask & 0x100) != 0 ? item.issueAttempted : true;
        int newAttempts = (mask & 0x200) != 0 ? item.attempts : attempts;
        boolean newMerged = (mask & 0x400) != 0 ? item.merged : true;
        return new ReportItem(item.clientId, newNote, item.report, item.version, item.sender, item.createdMillis, item.reportPath, newReportUrl, newIssueAttempted, newAttempts, newMerged);
    }

    public final JSONObject toJson() {
            try {
                    JSONObject put = new JSONObject()
                    .put("clientId", clientId)
                    .put("note", note);
                    // The initial buffer is one sixth of the report length but never under 1024
                    // bytes: a 60000-char report starts at 10000, and anything under 6144 chars
                    // starts at 1024.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.max(1024, report.length() / 6));
                    GZIPOutputStream gz = new GZIPOutputStream(baos, 65536);
                    try {
                        byte[] bytes = report.getBytes(Charsets.UTF_8);
                        gz.write(bytes);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(gz, e);
                        }
                    }
                    // close() finishes the gzip stream and writes its trailer, so it must run
                    // before toByteArray or the output would be cut short.
                    gz.close();
                    // Flag 2 is Base64.NO_WRAP, which keeps the encoded text on one line inside
                    // the JSON value.
                    String encoded = Base64.encodeToString(baos.toByteArray(), 2);
                    return put.put("reportGz", encoded)
                            .put("version", version)
                            .put("sender", sender)
                            .put("createdMillis", createdMillis)
                            .put("reportPath", reportPath)
                            .put("reportUrl", reportUrl)
                            .put("issueAttempted", issueAttempted)
                            .put("attempts", attempts)
                            .put("merged", merged);
            } catch (Throwable thrown) {
                // Any failure, including checked IOException or JSONException, is rethrown
                // unchanged without a throws clause.
                throw sneakyThrow(thrown);
            }
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ReportItem) {
                ReportItem item = (ReportItem) other;
                if (clientId.equals(item.clientId) && note.equals(item.note) && report.equals(item.report)
                        && version.equals(item.version) && sender.equals(item.sender)
                        && createdMillis == item.createdMillis && reportPath.equals(item.reportPath)
                        && reportUrl.equals(item.reportUrl) && issueAttempted == item.issueAttempted
                        && attempts == item.attempts && merged == item.merged) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int mixed = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(
                LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(
                        clientId.hashCode() * 31, 31, note), 31, report), 31, version), 31, sender), 31, createdMillis),
                31, reportPath), 31, reportUrl), 31, issueAttempted);
        // attempts and merged are mixed in last, continuing the same field order that equals uses.
        int withAttempts = LogFormat.mixInt(attempts, mixed, 31);
        return Boolean.hashCode(merged) + withAttempts;
    }

    @Override
    public final String toString() {
        StringBuilder builder = LogFormat.startBuilder("Item(clientId=", clientId, ", note=", note, ", report=");
        LogFormat.appendFields(builder, report, ", version=", version, ", sender=");
        builder.append(sender);
        builder.append(", createdMillis=");
        builder.append(createdMillis);
        LogFormat.appendFields(builder, ", reportPath=", reportPath, ", reportUrl=", reportUrl);
        return builder.append(", issueAttempted=").append(issueAttempted).append(", attempts=").append(attempts)
                .append(", merged=").append(merged).append(")").toString();
    }

    // пробрасывает проверяемые исключения без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the checked Throwable escapes as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...), and the method never returns
        // normally.
        throw (T) thrown;
    }
}
