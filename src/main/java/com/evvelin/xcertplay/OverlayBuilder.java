package com.evvelin.xcertplay;

import unnamed.BinaryFunction;
import unnamed.ChangedFlags;
import unnamed.Composer;
import unnamed.Unit;

/**
 * Composes a RippleOverlay. Without flags it is the content of the overlay's ComposeView; with
 * flags it is the restart block that composes the overlay again with the flags it had.
 */
public final class OverlayBuilder implements BinaryFunction {
    public final RippleOverlay overlay;
    public final int flags;
    public final boolean restart;

    public OverlayBuilder(RippleOverlay overlay) {
        this.overlay = overlay;
        this.flags = 0;
        this.restart = false;
    }

    public OverlayBuilder(RippleOverlay overlay, int flags) {
        this.overlay = overlay;
        this.flags = flags;
        this.restart = true;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        this.overlay.Content((Composer) composer, this.restart ? ChangedFlags.update(this.flags | 1) : 0);
        return Unit.INSTANCE;
    }
}
