package unnamed;

/** How many bytes of a download are done. */
public final class DownloadProgress {
    public long bytesDone;
}
