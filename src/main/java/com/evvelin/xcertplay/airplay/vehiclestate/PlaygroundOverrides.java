package com.evvelin.xcertplay.airplay.vehiclestate;

/** How a playground setting is shown beyond its control: flags, a description and a colour. */
public final class PlaygroundOverrides {
    public final boolean disabled;
    public final boolean hidden;
    public final boolean limitable;
    public final boolean symbolLocked;
    public final String description;
    public final Long color;

    public PlaygroundOverrides(boolean disabled, boolean hidden, boolean limitable, boolean symbolLocked, String description, Long color) {
        this.disabled = disabled;
        this.hidden = hidden;
        this.limitable = limitable;
        this.symbolLocked = symbolLocked;
        this.description = description;
        this.color = color;
    }
}
