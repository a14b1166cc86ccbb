/*
 * Holds every argument of a UiHelper.renderThumb call so that the call can be replayed later with
 * a new Composer. invoke forwards the stored fields unchanged and adjusts only the flag word.
 */
package com.evvelin.xcertplay;

import unnamed.ColorScheme;
import unnamed.BinaryFunction;
import unnamed.ChangedFlags;
import unnamed.Composer;
import unnamed.LayoutScope;
import unnamed.Locals;
import unnamed.Task;
import unnamed.Unit;

public final class ContentLambda implements BinaryFunction {
    public final UiHelper host;
    public final UiStateHolder state;
    public final ColorScheme colors;
    public final AlbumArtStyle ambient;
    public final LayoutScope scope;
    public final Locals locals;
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final Task onStart;
    public final Task onEnd;
    /**
     * This is the flag word from the original call. invoke sets its lowest bit and passes it
     * through ChangedFlags.update before handing it to renderThumb.
     */
    public final int changedFlags;

    public ContentLambda(UiHelper host, UiStateHolder state, ColorScheme colors, AlbumArtStyle ambient, LayoutScope scope,
                         Locals locals, float startX, float startY, float endX, float endY, Task onStart, Task onEnd,
                         int changedFlags) {
        this.host = host;
        this.state = state;
        this.colors = colors;
        this.ambient = ambient;
        this.scope = scope;
        this.locals = locals;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // The first argument must be a Composer. Any other type throws ClassCastException before
        // anything is rendered.
        final Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        final int updateChangedFlags = ChangedFlags.update(this.changedFlags | 0x1);
        this.host.renderThumb(this.state, this.colors, this.ambient, this.scope, this.locals, this.startX, this.startY, this.endX, this.endY, this.onStart, this.onEnd, composer, updateChangedFlags);
        // The caller gets Unit.INSTANCE as the result. The work done here is the side effect of
        // the render call.
        return Unit.INSTANCE;
    }
}
