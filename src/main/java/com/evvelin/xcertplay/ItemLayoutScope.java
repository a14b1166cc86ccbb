package com.evvelin.xcertplay;

import java.util.HashMap;

import unnamed.Coordinates;
import unnamed.DrawTarget;
import unnamed.LayoutScope;
import unnamed.Placement;
import unnamed.UnaryFunction;

/**
 * The backdrop of one ripple panel: draws what the overlay's backdrop draws, and keeps the
 * panel's latest coordinates in the overlay's shared map under the panel id.
 */
public final class ItemLayoutScope implements LayoutScope {
    public final RippleOverlay overlay;
    public final int id;
    public final LayoutScope base;
    public final HashMap coordinates;

    public ItemLayoutScope(RippleOverlay overlay, int id, LayoutScope base, HashMap coordinates) {
        this.overlay = overlay;
        this.id = id;
        this.base = base;
        this.coordinates = coordinates;
    }

    @Override
    public final boolean isEnabled() {
        return this.base.isEnabled();
    }

    @Override
    public final void draw(DrawTarget drawTarget, Placement placement, Coordinates coordinates, UnaryFunction callback) {
        if (coordinates != null) {
            this.coordinates.put(this.id, coordinates);
        }
        this.base.draw(drawTarget, placement, coordinates, callback);
    }
}
