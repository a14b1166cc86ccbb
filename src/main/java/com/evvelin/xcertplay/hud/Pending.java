/*
 * Value record tying a generation number to area, color and brightness values and the future tied
 * to them. Equality needs all five fields to match, the future by its own equals. The hash adds
 * the future's hash to a 31-based fold of the other four, so future must be non-null for equals
 * and hashCode.
 */
package com.evvelin.xcertplay.hud;

import java.util.concurrent.CompletableFuture;

import unnamed.LogFormat;

public final class Pending {
    public final int area;
    public final int brightness;
    public final int color;
    public final CompletableFuture future;
    public final long generation;

    public Pending(long generation, int area, int color, int brightness, CompletableFuture future) {
        this.generation = generation;
        this.area = area;
        this.color = color;
        this.brightness = brightness;
        this.future = future;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Pending) && this.generation == ((Pending) obj).generation && this.area == ((Pending) obj).area && this.color == ((Pending) obj).color && this.brightness == ((Pending) obj).brightness && this.future.equals(((Pending) obj).future);
    }

    public final int hashCode() {
        // Generation seeds the fold, then area, color and brightness follow in that order, each
        // with factor 31; the future's hash is added at the end.
        return this.future.hashCode() + LogFormat.combineHash(this.brightness, LogFormat.combineHash(this.color, LogFormat.combineHash(this.area, Long.hashCode(this.generation) * 31, 31), 31), 31);
    }

    public final String toString() {
        return "Pending(generation=" + this.generation + ", area=" + this.area + ", color=" + this.color + ", brightness=" + this.brightness + ", future=" + this.future + ")";
    }
}
