package com.evvelin.xcertplay.airplay.ultra;

import com.evvelin.xcertplay.airplay.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plain HTTP GETs of theme files. */
public final class HttpFetcher {
    public final int timeoutMillis;

    public HttpFetcher(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** Any status outside 2xx throws. */
    public Response getWithHeaders(String url, Map headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            for (Object entry : headers.entrySet()) {
                connection.setRequestProperty((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            LinkedHashMap responseHeaders = new LinkedHashMap();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    body.write(buffer, 0, read);
                }
            }
            return new Response(status, responseHeaders, body.toByteArray(), 4);
        } finally {
            connection.disconnect();
        }
    }
}
