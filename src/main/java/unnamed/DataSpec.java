package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * What to load: the URI, the HTTP method (1 GET, 2 POST, 3 HEAD), a request body, request
 * headers, the byte range (length -1 to the end) and flags.
 */
public final class DataSpec {
    public final Uri uri;
    public final int httpMethod;
    public final byte[] httpBody;
    public final Map httpRequestHeaders;
    public final long position;
    public final long length;
    public final int flags;

    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map httpRequestHeaders, long position, long length, int flags) {
        this.uri = uri;
        this.httpMethod = httpMethod;
        this.httpBody = httpBody;
        this.httpRequestHeaders = httpRequestHeaders;
        this.position = position;
        this.length = length;
        this.flags = flags;
    }
}
