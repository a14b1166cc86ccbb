/*
 * Click listener that moves input focus to the held StyledEditText whenever the clicked view is
 * tapped.
 */
package com.evvelin.xcertplay;

import android.view.View;

public final class FocusOnClickListener implements View.OnClickListener {
    public final StyledEditText view;

    public FocusOnClickListener(StyledEditText styledEditText, int i) {
        this.opcode = i;
        this.view = styledEditText;
    }

    /**
     * Every opcode value ends in the same requestFocus call.
     */
    public final int opcode;

    @Override
    public final void onClick(View view) {
        StyledEditText predicate = this.view;
        switch (this.opcode) {
            case 0:
                predicate.requestFocus();
                break;

            default:
                predicate.requestFocus();
        }
    }

}
