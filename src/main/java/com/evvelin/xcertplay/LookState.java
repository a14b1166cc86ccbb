package com.evvelin.xcertplay;

/**
 * How a bar or the connection screen looks: raised or flat, opaque or see-through, its alpha,
 * and whether it is dimmed.
 */
public final class LookState {
    public final boolean elevated;
    public final Transparency transparency;
    public final float alpha;
    public final boolean dimmed;

    public LookState(boolean elevated, Transparency transparency, float alpha, boolean dimmed) {
        this.elevated = elevated;
        this.transparency = transparency;
        this.alpha = alpha;
        this.dimmed = dimmed;
    }

    public LookState(boolean elevated, Transparency transparency) {
        this(elevated, transparency, 1.0F, false);
    }

    /**
     * Default-argument copy: bits 1, 2 and 4 keep elevated, transparency and alpha (otherwise
     * alpha is the one given); without bit 8 the copy is dimmed.
     */
    public static LookState copy$default(LookState state, float alpha, int mask) {
        return new LookState(state.elevated, state.transparency, (mask & 4) != 0 ? state.alpha : alpha,
                (mask & 8) != 0 ? state.dimmed : true);
    }

    public final boolean isSeeThrough() {
        return this.transparency == Transparency.SEE_THROUGH;
    }
}
