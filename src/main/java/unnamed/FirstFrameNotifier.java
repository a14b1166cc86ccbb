package unnamed;

/** Reports a video output's first rendered frame to the player that owns it. */
public final class FirstFrameNotifier {
    public final PlayerHandle owner;

    public FirstFrameNotifier(PlayerHandle owner) {
        this.owner = owner;
    }
}
