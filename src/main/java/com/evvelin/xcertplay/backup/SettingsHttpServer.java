/*
 * Serves a small HTTP interface for settings on a local port: an index page at /, a pairing-code
 * exchange at /code, and session-scoped routes for the bundle page, export, report and import.
 * Each connection carries one request. handleClient reads it with readRequest and passes it to
 * route while holding lock, turning any failure into a 500 reply. It then adds Connection: close,
 * writes the encoded response and closes the socket. The pairing code, session path and token, and
 * the failed-attempt count are shared state that route reads on every request. stop tears down the
 * listening socket, worker pool, client sockets and accept thread.
 */
package com.evvelin.xcertplay.backup;

import com.evvelin.xcertplay.ImportBackupAction;
import com.evvelin.xcertplay.SettingsActionTask;
import com.evvelin.xcertplay.SettingsRowAction;
import com.evvelin.xcertplay.airplay.Request;
import com.evvelin.xcertplay.airplay.Response;
import com.evvelin.xcertplay.airplay.RtspCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.Collections2;
import unnamed.Charsets;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.ValueTriple;
import unnamed.LogFormat;
import unnamed.Pair3;
import unnamed.ResultUnwrap;
import unnamed.StringsKt;

final public class SettingsHttpServer {
    public final byte[] bundleHtml, indexHtml;
    public final SettingsActionTask exporter;
    public final SettingsRowAction importer;
    public final SettingsActionTask reporter;
    public final String exportFileName, reportFileName;
    public ServerSocket serverSocket;
    public Thread acceptThread;
    public ThreadPoolExecutor workers;
    /**
     * Client sockets that stop closes; the ConcurrentHashMap backing lets other threads add and
     * remove entries while stop iterates.
     */
    public final Set activeSockets = Collections.newSetFromMap(new ConcurrentHashMap());
    public SettingsRowAction importListener;
    public ImportBackupAction shutdownListener;
    public ImportBackupAction lockoutListener;
    /**
     * Held by handleClient around route, so requests are routed one at a time and failedAttempts
     * changes without races.
     */
    public final Object lock = new Object();
    /**
     * Counts wrong pairing codes; at five, /code answers locked for every later request.
     */
    public volatile int failedAttempts = 0;
    public String sessionPath = "", pairingCode = "";
    public volatile boolean stopped;
    public volatile String sessionToken = "";

    public SettingsHttpServer(
            byte[] bundleHtml, SettingsActionTask exporter, SettingsRowAction importer,
            SettingsActionTask reporter, byte[] indexHtml,
            String exportFileName, String reportFileName) {
        this.bundleHtml = bundleHtml;
        this.exporter = exporter;
        this.importer = importer;
        this.reporter = reporter;
        this.indexHtml = indexHtml;
        this.exportFileName = exportFileName;
        this.reportFileName = reportFileName;
    }

    /**
     * Builds a reply triple of status, headers and UTF-8 body; the headers passed in decide the
     * content type.
     */
    public static final ValueTriple jsonResponse(Map headers, int status, String body) {
        byte[] bytes = Objects.requireNonNull(body.getBytes(Charsets.UTF_8));
        return new ValueTriple(status, headers, bytes);
    }

    /**
     * Generic 500 reply used by handleClient when route throws; the message does not reveal the
     * cause.
     */
    public static ValueTriple handleServerError() {
        byte[] bytes = Objects.requireNonNull("The head unit could not prepare this. Try again.".getBytes(Charsets.UTF_8));
        return new ValueTriple(
                500,
                Collections2.mapOf(
                        new Pair3("Content-Type", "text/plain"),
                        new Pair3("Cache-Control", "no-store")),
                bytes);
    }

    public static ValueTriple handleNotFound() {
        byte[] bytes = Objects.requireNonNull("Not found".getBytes(Charsets.UTF_8));
        return new ValueTriple(
                404,
                Collections2.mapOf(
                        new Pair3("Content-Type", "text/plain"),
                        new Pair3("Cache-Control", "no-store")),
                bytes);
    }

    // Reads until one complete request parses (at most about 2 MiB); a leading 22 byte is a TLS handshake and is refused.
    public static Request readRequest(InputStream in) throws IOException {
        // Each pass re-parses the whole buffer from the start, so a request split over several
        // reads is returned once its final bytes arrive.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buf, bytes;
        int n;
        // The size is checked before each read, so the buffer can end up to one 8 KiB chunk past
        // the limit.
        while (baos.size() <= 2097152) {
            buf = new byte[8192];

            try {
                n = in.read(buf);
            } catch (SocketTimeoutException ste) {
                return null;
            }
            // A read timeout, end of stream or oversized input all give null, which handleClient
            // treats as no request.
            if (n <= 0) return null;
            if (baos.size() == 0 && buf[0] == 22) {
                return null;
            }

            baos.write(buf, 0, n);

            bytes = baos.toByteArray();
            List requests = RtspCodec.parseRequests(bytes).requests;

            if (!requests.isEmpty()) {
                return (Request) Collections2.first(requests);
            }
        }
        return null;
    }

    /**
     * Returns a listening socket on all interfaces with address reuse, or null when setup or
     * binding fails, closing the half-made socket first.
     */
    public final ServerSocket openServerSocket(int port) throws IOException {
        int soTimeout;
        ServerSocket socket = new ServerSocket();
        try {
            socket.setReuseAddress(true);
            // min(600000, 250) is 250, so accept on this socket throws SocketTimeoutException
            // after 250 ms without a connection.
            soTimeout = Math.min(600000, 250);
            socket.setSoTimeout(soTimeout);
            socket.bind(new InetSocketAddress(port), 4);
            return socket;
        } catch (Exception stdlibException) {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    public final ValueTriple route(Request request) throws IOException {
        // Drops any query string, so "/?x=1" routes like "/".
        String path = StringsKt.substringBefore(request.path, '?', request.path);

        if (path.equals("/")
                && ContentEquality.equal(request.method, "GET")) {
            Map headers = Collections2.mapOf(
                    new Pair3("Content-Type", "text/html; charset=utf-8"),
                    new Pair3("Cache-Control", "no-store"));
            byte[] bodyBytes = this.indexHtml;
            return new ValueTriple(200, headers, bodyBytes);
        }
        // Trades the six-digit pairing code for the session path; locks after five failures.
        if (path.equals("/code")
                && ContentEquality.equal(request.method, "POST")) {
            byte[] body = request.body;
            Map headers = Collections2.mapOf(
                    new Pair3("Content-Type", "application/json"),
                    new Pair3("Cache-Control", "no-store"));
            // Once locked, even a correct code is refused.
            if (failedAttempts >= 5) {
                return jsonResponse(headers, 403, "{\"locked\":true}");
            }
            // At most 64 bytes are read and only ASCII digits are kept (':' follows '9'), so
            // "12-34 56" becomes "123456".
            String submitted = new String(body, 0, Math.min(body.length, 64), Charsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (int j = submitted.length(); i < j; ++i) {
                char c = submitted.charAt(i);
                if ('0' <= c && c < ':') {
                    sb.append(c);
                }
            }
            submitted = sb.toString();
            // Only exactly six digits are compared, and MessageDigest.isEqual compares without
            // stopping at the first differing byte.
            if (submitted.length() == 6) {
                String code = pairingCode;
                byte[] expected = code.getBytes(Charsets.UTF_8);
                byte[] given = submitted.getBytes(Charsets.UTF_8);
                if (MessageDigest.isEqual(expected, given)) {
                    // On success the reply carries the session base path used for all later
                    // requests, e.g. {"path":"/b/abc/t/"}.
                    return jsonResponse(
                            headers,
                            200,
                            LogFormat.concat(
                                    "{\"path\":\"/b/", sessionPath, "/", sessionToken, "/\"}"));
                }
            }
            // A wrong length and wrong digits both count as a failure. After the second failure
            // the reply is {"left":3}; the fifth failure calls lockoutListener once and returns
            // locked.
            this.failedAttempts++;
            if (this.failedAttempts < 5) {
                return jsonResponse(headers, 403, "{\"left\":" + (5 - this.failedAttempts) + "}");
            }
            ImportBackupAction listener = this.lockoutListener;
            if (listener != null) {
                listener.invoke();
            }

            return jsonResponse(headers, 403, "{\"locked\":true}");
        }
        // Session URLs are /b/<sessionPath>/<sessionToken>/<action>. For exactly "/b/abc/t",
        // removePrefix leaves the path unchanged, the text before the first '/' is empty, and the
        // bundle page is served. For "/b/abc/t/export/x" the action is "export".
        String prefix = LogFormat.concat("/b/", sessionPath, "/", sessionToken);
        // Matches the bare prefix or anything under prefix/, but not the prefix followed by more
        // characters without a slash.
        if (path.equals(prefix)
                || StringsKt.startsWith(path, prefix.concat("/"), false)) {
            // For "/b/abc/t/import" the remainder is "import"; substringBefore with no '/' returns
            // the whole remainder.
            String remainder = StringsKt.removePrefix(path, prefix.concat("/"));
            String name = StringsKt.substringBefore(remainder, '/');
            // A trailing slash, as in "/b/abc/t/", also leaves an empty name and serves the bundle
            // page.
            if (name.length() == 0
                    && ContentEquality.equal(request.method, "GET")) {
                Map headers = Collections2.mapOf(
                        new Pair3("Content-Type", "text/html; charset=utf-8"),
                        new Pair3("Cache-Control", "no-store"));
                byte[] bodyBytes = this.bundleHtml;
                return new ValueTriple(200, headers, bodyBytes);
            }
            if (name.equals("export")
                    && ContentEquality.equal(request.method, "GET")) {
                Map headers = Collections2.mapOf(
                        new Pair3("Content-Type", "application/json"),
                        new Pair3(
                                "Content-Disposition",
                                LogFormat.concat("attachment; filename=\"", exportFileName, "\"")),
                        new Pair3("Cache-Control", "no-store"));
                // The exporter runs on every request, and its result is used as the body; it must
                // be a byte array, since handleClient casts it to byte[].
                Object bodyBytes = exporter.execute();
                return new ValueTriple(200, headers, bodyBytes);
            }
            if (name.equals("report")
                    && ContentEquality.equal(request.method, "GET")) {
                Map headers = Collections2.mapOf(
                        new Pair3("Content-Type", "text/plain; charset=utf-8"),
                        new Pair3("Content-Disposition", LogFormat.concat(
                                "attachment; filename=\"", reportFileName, "\"")),
                        new Pair3("Cache-Control", "no-store"));
                // The report body has the same byte-array requirement as export.
                Object bodyBytes = reporter.execute();
                return new ValueTriple(200, headers, bodyBytes);
            }
            if (name.equals("import")
                    && ContentEquality.equal(request.method, "POST")) {
                // The raw body goes to the importer; the listener hears the outcome before the
                // reply is built, still under lock.
                SettingsImportOutcome outcome = (SettingsImportOutcome) importer.invoke(request.body);
                SettingsRowAction listener = this.importListener;
                if (listener != null) listener.invoke(outcome);

                Map headers = Collections2.mapOf(
                        new Pair3("Content-Type", "application/json"),
                        new Pair3("Cache-Control", "no-store"));
                int applied = outcome.applied;
                int skipped = outcome.skipped;
                boolean invalid = outcome.invalid;
                // Produces e.g. {"applied":3,"skipped":1,"invalid":false}.
                String text = LogFormat.appendFields(
                        LogFormat.startBuilder(
                                "{\"applied\":", applied, ",\"skipped\":", skipped, ",\"invalid\":"),
                        invalid, "}").toString();
                byte[] bytes = text.getBytes(Charsets.UTF_8);
                return new ValueTriple(200, headers, bytes);
            }
        }
        // Any other path or method, including a wrong session path or token, gets 404.
        return handleNotFound();
    }

    /**
     * Handles one connection from start to finish; any error while reading, routing or writing is
     * swallowed, and the socket is still closed.
     */
    public final void handleClient(Socket socket) {
        try {
            try {
                // A client that sends nothing for 10 s makes readRequest return null, and the
                // connection closes without a reply.
                socket.setSoTimeout(10000);
                socket.setTcpNoDelay(true);
                InputStream in = socket.getInputStream();
                Request request = readRequest(in);
                if (request != null) {
                    ValueTriple httpReply;
                    synchronized (lock) {
                        Object result;
                        try {
                            result = route(request);
                        } catch (Throwable e) {
                            result = new FailureResult(e);
                        }
                        // A route failure becomes the generic 500 reply instead of dropping the
                        // connection.
                        httpReply = (ValueTriple) (ResultUnwrap.exceptionOrNull(result) != null ? handleServerError() : result);
                    }
                    int status = ((Number) httpReply.first).intValue();
                    Map headers = (Map) httpReply.second;
                    byte[] body = (byte[]) httpReply.third;
                    OutputStream out = socket.getOutputStream();
                    Map responseHeaders;
                    // Connection: close is added to every reply by copying the route's headers, so
                    // the original map is not changed.
                    if (headers.isEmpty()) {
                        responseHeaders = Collections.singletonMap("Connection", "close");
                    } else {
                        LinkedHashMap withClose = new LinkedHashMap(headers);
                        withClose.put("Connection", "close");
                        responseHeaders = withClose;
                    }
                    out.write(RtspCodec.encodeResponse(request, new Response(status, responseHeaders, body, 4)));
                    out.flush();
                }
            } catch (Throwable ignored) {
            }
            // Closing here runs whether or not a reply was written; an IOException from close
            // escapes unchecked through sneakyThrow.
            socket.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets stopped first, then closes the listening socket so a blocked accept fails, and shuts
     * the worker pool, whose queued tasks may still run. It then closes client sockets and waits
     * up to 500 ms for the accept thread.
     */
    public final void stop() {
        this.stopped = true;
        try {
            ServerSocket socket = this.serverSocket;
            if (socket != null) socket.close();
        } catch (Throwable ignored) {
        }
        // Fields are cleared, so a second stop finds nothing left to close.
        this.serverSocket = null;
        Thread thread = this.acceptThread;
        this.acceptThread = null;
        ThreadPoolExecutor executor = this.workers;
        if (executor != null) {
            executor.shutdown();
        }
        this.workers = null;
        for (Socket client : (Set<Socket>) this.activeSockets) {
            try {
                client.close();
            } catch (Throwable ignored) {
            }
        }
        // Skipping the join when stop runs on the accept thread avoids that thread waiting on
        // itself for the full timeout.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(500L);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Alias for stop.
     */
    public final void shutdown() {
        stop();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
