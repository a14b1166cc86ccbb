package com.evvelin.xcertplay.fisker;

import unnamed.UnaryFunction;

/**
 * Where a queued request comes from: its group, an optional listener told the sent frame, and the
 * transform that clears the frame's request signals in the head-unit template before the request
 * is written.
 */
public final class RequestTag {
    public final CommandGroup group;
    public final UnaryFunction onSent;
    public final UnaryFunction baseTransform;

    public RequestTag(CommandGroup group, UnaryFunction onSent, UnaryFunction baseTransform) {
        this.group = group;
        this.onSent = onSent;
        this.baseTransform = baseTransform;
    }
}
