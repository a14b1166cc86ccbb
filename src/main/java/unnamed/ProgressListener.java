package unnamed;

/** Told how many bytes are done out of the total, when the total is known. */
public interface ProgressListener {
    void onProgress(long done, Long total);
}
