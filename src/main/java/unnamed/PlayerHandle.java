package unnamed;

/** The player a view or a video output reports to; core holds its state. */
public class PlayerHandle {
    public PlayerCore core;
}
