/*
 * Reacts to focus changes on the hex field stored in session.value. Gaining focus posts a
 * DispatchRunnable2 carrying task and host, so it runs on the field's queue after the focus event.
 * Losing focus commits the text through applyTextChange. Both paths require the field to be set
 * and otherwise fail with an uninitialized "hex" error.
 */
package com.evvelin.xcertplay;

import android.view.View;

import unnamed.ContentEquality;
import unnamed.DispatchRunnable2;
import unnamed.ScreenState;
import unnamed.BooleanHolder;

public final class HexFocusListener implements View.OnFocusChangeListener {
    public final ScreenState session;
    public final BooleanHolder task;
    public final DialogContainer host;

    public HexFocusListener(ScreenState screenState, BooleanHolder taskRef, DialogContainer hexEditor) {
        this.session = screenState;
        this.task = taskRef;
        this.host = hexEditor;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        Object obj = this.session.value;
        if (z) {
            if (obj == null) {
                ContentEquality.throwUninitialized("hex");
                throw null;
            }
            ((StyledEditText) obj).post(new DispatchRunnable2(7, this.task, this.host));
            return;
        }
        if (obj == null) {
            ContentEquality.throwUninitialized("hex");
            throw null;
        }
        ((StyledEditText) obj).applyTextChange();
    }
}
