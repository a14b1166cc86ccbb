package unnamed;

/** The base of the media source factories, one per content type (DASH, SmoothStreaming, HLS, RTSP, progressive). */
public abstract class MediaFactoryBase {
}
