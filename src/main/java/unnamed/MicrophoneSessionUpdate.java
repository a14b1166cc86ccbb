package unnamed;

import com.evvelin.xcertplay.airplay.MicrophoneConfig;

/**
 * Kind 5 updates the state of an audio stream that still exists when its microphone starts: the
 * start task runs, and the state stays as it is.
 */
public final class MicrophoneSessionUpdate implements UnaryFunction {
    public final MicrophoneConfig config;
    public final BooleanHolder withoutDownlink;
    public final Task start;
    public final int kind;

    public MicrophoneSessionUpdate(MicrophoneConfig config, BooleanHolder withoutDownlink, Task start, int kind) {
        this.config = config;
        this.withoutDownlink = withoutDownlink;
        this.start = start;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object state) {
        this.start.invoke();
        return state;
    }
}
