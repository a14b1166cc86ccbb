package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * A player as a track selection dialog sees it: the commands it supports (29 sets the track
 * selection parameters), those parameters, and info, where playback stands.
 */
public class PlayerSession {
    public final Set<Integer> commands = new HashSet<>();
    public SessionImpl session;
    public j5 info;

    public boolean supports(int command) {
        return commands.contains(command);
    }

    public SessionImpl getSession() {
        return session;
    }

    public void apply(SessionImpl session) {
        this.session = session;
    }
}
