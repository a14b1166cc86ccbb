package unnamed;

import android.net.Uri;

/** A downloaded file as saved: its name or path, and its content URI when it has one. */
public final class DownloadSource {
    public final String name;
    public final Uri uri;

    public DownloadSource(String name, Uri uri) {
        this.name = name;
        this.uri = uri;
    }
}
