/*
 * Two flags for AC and DC plug state, with value equality on both.
 */
package com.evvelin.xcertplay.fisker;

public final class PlugState extends ConnectionState {
    public final boolean ac;
    public final boolean dc;

    public PlugState(boolean ac, boolean dc) {
        this.ac = ac;
        this.dc = dc;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlugState)) {
            return false;
        }
        PlugState plugState = (PlugState) other;
        return this.ac == plugState.ac && this.dc == plugState.dc;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. AC true with DC false hashes to
        // 1231 times 31 plus 1237, which is 39398.
        return Boolean.hashCode(this.dc) + (Boolean.hashCode(this.ac) * 31);
    }

    @Override
    public String toString() {
        return "Plug(ac=" + this.ac + ", dc=" + this.dc + ")";
    }
}
