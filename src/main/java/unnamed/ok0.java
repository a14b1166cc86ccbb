package unnamed;

/** One slot of AirPlayDataHandler's four-slot table. */
public final class ok0 {
}
