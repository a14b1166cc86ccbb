package unnamed;

/** A source of entries read by AirPlayDataHandler's list constructor. */
public final class dq0 {
}
