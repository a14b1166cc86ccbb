package unnamed;

/** The boot overlay question; answered once the user picked an answer explicitly. */
public final class BootOverlayState {
    public boolean answered;
}
