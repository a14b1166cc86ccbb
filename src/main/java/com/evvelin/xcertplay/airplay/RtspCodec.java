/*
 * Frames text requests and responses carried over a byte stream. parseRequests scans a buffer for
 * complete messages, each made of a request line, header lines ending in a blank line, and a body
 * sized by Content-Length. It returns them together with the unconsumed tail, which the caller
 * must prepend to the next read. encodeResponse writes one response to a given request, echoing
 * its CSeq and setting Content-Length. A header over 16384 bytes or a body over 1048576 bytes
 * fails with ProtocolException.
 */
package com.evvelin.xcertplay.airplay;

import java.net.ProtocolException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.Pair3;
import unnamed.xs1;

public abstract class RtspCodec {

    /**
     * CR LF CR LF as four UTF-8 bytes, the blank line that ends a header block; parsing searches
     * for it and skips past it.
     */
    public static final byte[] headerTerminator;

    /**
     * Reason phrases for the status line; encodeResponse writes OK for any code that has no entry
     * here.
     */
    public static final Map statusReasons;

    static {
        byte[] bytes = "\r\n\r\n".getBytes(Charsets.UTF_8);
        headerTerminator = bytes;

        Pair3[] pairs = {
                new Pair3(200, "OK"),
                new Pair3(400, "Bad Request"),
                new Pair3(404, "Not Found"),
                new Pair3(470, "Connection Authorization Required"),
                new Pair3(500, "Internal Server Error")
        };

        Map map = Collections2.mapOf(pairs);
        statusReasons = map;
    }

    /**
     * Uses the response protocol if set, otherwise the request's, and status 200 if the response
     * has none. Example: with protocol RTSP/1.0, status 404 gives RTSP/1.0 404 Not Found, while
     * status 403 gives RTSP/1.0 403 OK because 403 has no entry.
     */
    public static byte[] encodeResponse(Request request, Response response) {
        String version = response.protocol != null ? response.protocol : request.protocol;

        int status = 200;
        int code = response.status != null ? response.status : status;

        String text = (String) com.evvelin.xcertplay.airplay.RtspCodec.statusReasons.get(code);
        if (text == null) {
            text = "OK";
        }

        byte[] body = response.body;
        Map headers = response.headers;
        // Copied into a LinkedHashMap, so response.headers is left untouched and the caller's
        // order is kept. CSeq and Content-Length go after the caller's headers, unless a key with
        // that exact spelling already exists, in which case its value is replaced in place.
        LinkedHashMap headerMap = new LinkedHashMap(headers);

        // Looked up in lowercase because parseRequests lowercases header names.
        String cseq = (String) request.headers.get("cseq");
        if (cseq != null) {
            headerMap.put("CSeq", cseq);
        }

        // Keys are case-sensitive, so only an entry spelled Content-Length is replaced. body must
        // be non-null because its length is read here.
        headerMap.put("Content-Length", String.valueOf(body.length));

        StringBuilder builder = new StringBuilder();
        builder.append(version);
        builder.append(' ');
        builder.append(code);
        builder.append(' ');
        builder.append(text);
        builder.append("\r\n");

        Iterator iterator = headerMap.entrySet().iterator();

        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            xs1.A(builder, key, ": ", value, "\r\n");
        }

        String endOfHeaders = "\r\n";
        builder.append(endOfHeaders);
        String headerText = builder.toString();
        byte[] headerBytes = headerText.getBytes(Charsets.UTF_8);

        return Collections2.plus(headerBytes, body);
    }

    /**
     * Consumes as many complete requests as data holds, starting at offset 0. A request whose
     * header or body is still partial stops the loop and stays in the remainder, so it is parsed
     * again from its first byte once more input is appended.
     */
    public static ParsedFrame parseRequests(byte[] data) throws ProtocolException {
        int start = 0;
        int totalLength = data.length;
        ArrayList requests = new ArrayList();

        // Parse complete requests
        while (start < totalLength) {
            byte[] terminator = com.evvelin.xcertplay.airplay.RtspCodec.headerTerminator;
            Integer headerEnd = null;
            if (terminator.length == 0) {
                headerEnd = start;
            } else {
                int termLen = terminator.length;
                int limit = data.length - termLen;

                if (start <= limit) {
                    int startIdx = start;
                    boolean found = false;

                    // Tests each position from start up to limit for all four terminator bytes;
                    // headerEnd becomes the index of the first CR. If fewer than four bytes
                    // remain, no search runs and headerEnd stays null.
                    while (true) {
                        if (data[startIdx] == terminator[0]) {
                            boolean matches = true;

                            for (int k = 0; k < termLen; k++) {
                                if (data[startIdx + k] != terminator[k]) {
                                    matches = false;
                                    break;
                                }
                            }

                            if (matches) {
                                found = true;
                                break;
                            }
                        }

                        if (startIdx == limit) {
                            break;
                        }

                        startIdx++;
                    }

                    headerEnd = found ? startIdx : null;
                }
            }

            // With no terminator found yet, more than 16384 buffered bytes can never form a valid
            // header, so it throws; otherwise it waits for more data. Example: 20000 bytes with no
            // blank line throw, while 300 bytes are simply kept.
            if (headerEnd == null || headerEnd - start > 16384) {
                if (data.length - start > 16384) {
                    throw new ProtocolException("RTSP header over 16384 bytes");
                }
                break;
            }

            Charset charset = Charsets.UTF_8;
            String headerStr = new String(data, start, headerEnd - start, charset);
            String[] limit = new String[]{"\r\n"};

            List headerLines = StringsKt.split(headerStr, limit, 6);
            // A terminator right at start, such as a stray blank line, gives an empty header;
            // those four bytes are skipped and the scan goes on.
            if (headerStr.isEmpty()) {
                start = headerEnd + com.evvelin.xcertplay.airplay.RtspCodec.headerTerminator.length;
            } else {

                // Parse request line
                String requestLine = (String) Collections2.first(headerLines);
                String space = " ";
                String[] spaceArr = new String[]{space};
                List requestParts = StringsKt.split(requestLine, spaceArr, 2);

                // Names are trimmed and lowercased with Locale.ROOT and values are trimmed. A
                // repeated name keeps its last value, and a line with no colon is ignored.
                HashMap headers = new HashMap();
                Iterable subset = Collections2.drop(1, headerLines);

                Iterator iterator = subset.iterator();

                String line;

                while (iterator.hasNext()) {
                    line = (String) iterator.next();

                    // Splitting at the first colon lets values contain colons: X-Note: a:b stores
                    // a:b.
                    int colonIndex = StringsKt.indexOf(line, ':', 0, 6);
                    if (colonIndex != -1) {
                        String nameRaw = line.substring(0, colonIndex);
                        String name = StringsKt.trim(nameRaw).toString();
                        String lower = name.toLowerCase(Locale.ROOT);

                        String valueRaw = line.substring(colonIndex + 1);
                        String value = StringsKt.trim(valueRaw).toString();

                        headers.put(lower, value);
                    }
                }

                int bodyStart = headerEnd + com.evvelin.xcertplay.airplay.RtspCodec.headerTerminator.length;

                String contentLengthStr = (String) headers.get("content-length");
                Integer contentLength = null;

                if (contentLengthStr != null) {
                    String str = contentLengthStr;
                    int radix = 10;
                    contentLength = StringsKt.toIntOrNull(radix, str);
                }

                // A missing or non-numeric Content-Length gives 0, and a negative value is clamped
                // to 0, so the body is empty.
                int finalLength = contentLength != null ? contentLength.intValue() : 0;
                if (finalLength < 0) {
                    finalLength = 0;
                }

                // Check body size
                int maxSize = 1048576;
                if (finalLength > maxSize) {
                    int bodyLen = finalLength;
                    throw new ProtocolException("RTSP body of " + bodyLen + " bytes over " + maxSize);
                }

                // Wait for the full body before consuming the request
                int bodyEnd = bodyStart + finalLength;
                // The body is still incomplete, so the loop stops without advancing start.
                if (bodyEnd > data.length) {
                    break;
                } else {

                    // Add parsed RTSP request
                    String method = (String) requestParts.get(0);
                    int pathIndex = 1;
                    // A request line with only a method and a path gets protocol RTSP/1.0; one
                    // with only a method also gets an empty path.
                    String path = pathIndex < requestParts.size() ? (String) requestParts.get(pathIndex) : "";
                    int protocolIndex = 2;

                    String protocol = protocolIndex < requestParts.size() ? (String) requestParts.get(protocolIndex) : "RTSP/1.0";

                    byte[] bodyBytes = Collections2.copyOfRange(data, bodyStart, bodyEnd);

                    Request request = new Request(
                            method,
                            path,
                            protocol,
                            headers,
                            bodyBytes
                    );

                    requests.add(request);
                    // The next request starts right after this body, so several requests in one
                    // buffer are all returned.
                    start = bodyEnd;
                }
            }
        }

        int size = data.length;
        // Everything from the first unconsumed byte onward; it is empty when every byte formed a
        // complete request.
        byte[] remaining = Collections2.copyOfRange(data, start, size);

        return new ParsedFrame(requests, remaining);
    }
}
