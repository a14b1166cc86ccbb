package unnamed;

import java.util.ArrayList;

/**
 * Builds changed track selection settings from the current ones.
 */
public final class SessionBuilder {
    public final ArrayList overrides;
    public boolean flag;
    public boolean secondFlag;

    public SessionBuilder(SessionImpl current) {
        this.overrides = new ArrayList(current.overrides);
        this.flag = current.flag;
        this.secondFlag = current.secondFlag;
    }

    public final SessionBuilder add(Entry override) {
        overrides.add(override);
        return this;
    }

    public final SessionBuilder setFlag(boolean flag, boolean secondFlag) {
        this.flag = flag;
        this.secondFlag = secondFlag;
        return this;
    }

    /** Enables or disables a track type; these settings keep the state of the type last set. */
    public final SessionBuilder setFlag(int trackType, boolean disabled) {
        return setFlag(disabled, this.secondFlag);
    }

    public final SessionImpl build() {
        return new SessionImpl(overrides, flag, secondFlag);
    }
}
