package unnamed;

/** What the lamp is asked to show: light mode, preset and brightness level; equal when all three are. */
public final class LampRequest {
    public final int mode;
    public final int preset;
    public final int level;

    public LampRequest(int mode, int preset, int level) {
        this.mode = mode;
        this.preset = preset;
        this.level = level;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LampRequest)) {
            return false;
        }
        LampRequest request = (LampRequest) other;
        return mode == request.mode && preset == request.preset && level == request.level;
    }

    @Override
    public int hashCode() {
        return (mode * 31 + preset) * 31 + level;
    }

    @Override
    public String toString() {
        return "LampRequest(mode=" + mode + ", preset=" + preset + ", level=" + level + ")";
    }
}
