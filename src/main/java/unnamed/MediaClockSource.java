package unnamed;

/** A renderer that drives the playback position itself (an audio renderer, for example). */
public interface MediaClockSource {
}
