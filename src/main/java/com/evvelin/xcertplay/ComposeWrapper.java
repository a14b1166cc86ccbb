/*
 * Adapts a RippleOverlay to a two-argument callback that takes a Composer and a boxed
 * changed-flags Integer. The constructor used fixes the kind. Kind 0 always renders the overlay,
 * and kind 1 lets the composer decide whether to render it or skip it.
 */
package com.evvelin.xcertplay;

import unnamed.ChangedFlags;
import unnamed.BinaryFunction;
import unnamed.Composer;
import unnamed.Unit;

/** Composable callback that renders a RippleOverlay. */
public final class ComposeWrapper implements BinaryFunction {
    public final int kind;
    public final RippleOverlay content;

    public ComposeWrapper(final RippleOverlay content) {
        this.kind = 1;
        this.content = content;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        RippleOverlay content = this.content;
        Composer composer = (Composer) o;
        Integer changed = (Integer) o2;
        switch (i) {
            case 0:
                changed.intValue();
                // Passes ChangedFlags.update(1) rather than the received flags. The unboxing above
                // still throws on a null Integer.
                content.Content(composer, ChangedFlags.update(1));
                return unit;
            default:
                int flags = changed;
                // Flags 2 give the arguments (0, false) and flags 3 give (1, true). When
                // shouldExecute returns false, the group is skipped instead of rendered.
                if (composer.shouldExecute(flags & 0x1, (flags & 0x3) != 0x2)) {
                    content.Content(composer, 0);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }

    /** The variant argument only selects this constructor; the kind is always 0. */
    public ComposeWrapper(final RippleOverlay content, final int variant) {
        this.kind = 0;
        this.content = content;
    }
}
