package unnamed;

/**
 * A playback error with its code: 1xxx general, 2xxx input/output, 3xxx parsing, 4xxx decoding,
 * 5xxx audio output, 6xxx DRM.
 */
public class PlaybackBaseException extends Exception {
    public final int errorCode;

    public PlaybackBaseException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public PlaybackBaseException(Throwable cause, int errorCode) {
        this(cause == null ? null : cause.toString(), cause, errorCode);
    }

    public PlaybackBaseException(String message, int errorCode) {
        this(message, null, errorCode);
    }

    public PlaybackBaseException(int errorCode) {
        this(null, null, errorCode);
    }
}
