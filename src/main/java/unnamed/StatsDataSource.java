package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;

/**
 * Reads what a DataSpec names over a URL connection and keeps statistics of the last read: the
 * URI, the response headers and the number of bytes read in total.
 */
public final class StatsDataSource {
    public Uri lastUri;
    public Map lastResponseHeaders = Collections.EMPTY_MAP;
    public long bytesRead;

    public byte[] read(DataSpec dataSpec) throws IOException {
        lastUri = dataSpec.uri;
        URLConnection connection = new URL(dataSpec.uri.toString()).openConnection();
        for (Map.Entry entry : (Iterable<Map.Entry>) dataSpec.httpRequestHeaders.entrySet()) {
            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-" + (dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1)));
        }
        try (InputStream input = connection.getInputStream()) {
            lastResponseHeaders = connection.getHeaderFields();
            byte[] data = FilesKt.readBytes(input);
            bytesRead += data.length;
            return data;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
