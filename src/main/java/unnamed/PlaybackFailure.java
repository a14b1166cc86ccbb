package unnamed;

/**
 * A playback error raised by a renderer (type 1) or a source (type 0). A renderer error names the
 * renderer, the format it was handling and how far it supports that format.
 */
public final class PlaybackFailure extends PlaybackBaseException {
    public PlaybackFailure(int type, Throwable cause, int errorCode, String rendererName, int rendererIndex, TrackFormat rendererFormat, int rendererFormatSupport, TaskItem mediaPeriodId, boolean isRecoverable) {
        super(type == 1 ? rendererName + " error, index=" + rendererIndex + ", format=" + rendererFormat + ", format_supported=" + rendererFormatSupport : "Source error", cause, errorCode);
    }
}
