package com.evvelin.xcertplay.media;

import java.util.Set;

import unnamed.Collections2;
import unnamed.Task;

/**
 * Runs a video decoder's codec calls one at a time, each under the phase it belongs to, so the pipeline's watchdog can
 * tell a call that did not return and in which phase it hangs.
 */
public final class ManagementCommands {
    public static final ManagementCommands INSTANCE = new ManagementCommands();
    /** Phases in which the codec has not been configured yet. */
    public static final Set unconfiguredPhases = Collections2.setOf("create", "configure", "start");

    /** Runs block as phase of decoder; callStartedAt is set while it runs. */
    public final Object run(VideoDecoder decoder, String phase, Task block) {
        decoder.phase = phase;
        decoder.callStartedAt = System.nanoTime();
        try {
            return block.invoke();
        } finally {
            decoder.callStartedAt = 0L;
        }
    }
}
