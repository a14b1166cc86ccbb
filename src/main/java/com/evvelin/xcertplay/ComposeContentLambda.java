/*
 * Composable content callback that takes a composer and change flags and either renders a dialog
 * through UiHelper with the stored position, tracker, request code and bridge, or skips the group.
 * It returns Unit either way.
 */
package com.evvelin.xcertplay;

import unnamed.BinaryFunction;
import unnamed.Composer;
import unnamed.CoroutineStep;
import unnamed.ScreenState;
import unnamed.Unit;

public final class ComposeContentLambda implements BinaryFunction {
    public final Position state;
    public final SessionTracker dispatcher;
    public final long requestCode;
    public final CarPlayBridge callbacks;
    public final ScreenState content;

    public ComposeContentLambda(Position state, SessionTracker dispatcher, long j, CarPlayBridge carPlayBridge, ScreenState screenStateContent) {
        this.state = state;
        this.dispatcher = dispatcher;
        this.requestCode = j;
        this.callbacks = carPlayBridge;
        this.content = screenStateContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer host = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        // The low bits of the flags decide whether this pass must run; when it is skipped, no
        // dialog work or helper objects are created.
        if (host.shouldRun(iIntValue & 1, (iIntValue & 3) != 2)) {
            // Position is read on every run, so each rendered pass uses its current value rather
            // than one captured at construction.
            int i = this.state.position;
            ScreenState screenState = this.content;
            UiHelper.instanceA.renderDialog(i, this.dispatcher, this.requestCode, new CoroutineStep(this.state, this.callbacks, screenState, 15), new CallableTask(this.content, 0), host, 196608);
        } else {
            host.skipGroup();
        }
        return Unit.INSTANCE;
    }
}
