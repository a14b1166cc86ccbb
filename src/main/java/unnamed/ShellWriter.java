package unnamed;

import com.evvelin.xcertplay.adb.AdbClient;

/** Runs a shell command on the head unit's adbd with bytes for its stdin. */
public final class ShellWriter {
    public final AdbClient client;

    public ShellWriter(AdbClient client) {
        this.client = client;
    }

    /** The command's output, or null when it could not run in time. */
    public final Object run(String command, int timeoutMs, byte[] stdin) {
        return client.shell(timeoutMs, command, stdin);
    }
}
