package unnamed;

/** A scheduled release of audio focus; cancelled when focus is released earlier. */
public abstract class ReleaseTask implements Runnable {
}
