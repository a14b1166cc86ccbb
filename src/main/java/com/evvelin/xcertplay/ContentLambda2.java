/*
 * Adapts a FrostedBackdropView to a two-argument composable callback: invoke casts its arguments
 * to a Composer and an Integer of change flags, then asks the view to draw its frosted content.
 * The one-argument constructor fixes mode 1, which draws only when the composer reports that the
 * flags require it and otherwise skips the rest of the group. Mode 0 and any other mode always
 * draw, passing flags computed by ChangedFlags.update(1).
 */
package com.evvelin.xcertplay;

import unnamed.Composer;
import unnamed.ChangedFlags;
import unnamed.Unit;
import unnamed.BinaryFunction;
import unnamed.c53;

public final class ContentLambda2 implements BinaryFunction {
    /**
     * Chooses the branch in invoke; only 1 checks whether to skip, every other value draws
     * unconditionally.
     */
    public final int mode;
    public final FrostedBackdropView content;

    public ContentLambda2(FrostedBackdropView content) {
        this.mode = 1;
        this.content = content;
    }

    @Override // unnamed.nr0
    public final Object invoke(Object composerArg, Object obj) {
        Unit unit = c53.a;
        FrostedBackdropView backdrop = this.content;
        Composer composer = (Composer) composerArg;
        Integer num = (Integer) obj;
        switch (this.mode) {
            default:
                num.intValue();
                backdrop.drawFrosted(composer, ChangedFlags.update(1));
                return unit;
            case 1:
                int flags = num;
                // Bit 0 and whether the low two bits differ from 2 are both passed to
                // shouldCompose; for example, flags 2 give (0, false) and flags 3 give (1, true).
                if (composer.shouldCompose(flags & 1, (flags & 3) != 2)) {
                    backdrop.drawFrosted(composer, 0);
                    break;
                } else {
                    // Without this call the composer would not move past the group that was left
                    // undrawn.
                    composer.skipRemaining();
                    break;
                }
            case 0:
                num.intValue();
                backdrop.drawFrosted(composer, ChangedFlags.update(1));
                return unit;
        }
        return unit;
    }

    public ContentLambda2(FrostedBackdropView content, int ignored, int mode) {
        this.mode = mode;
        this.content = content;
    }
}
