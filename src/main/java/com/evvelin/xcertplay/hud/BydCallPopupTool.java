package com.evvelin.xcertplay.hud;

import android.content.Context;

/** Shows the CarPlay call screen when a call starts. */
public final class BydCallPopupTool {
    public final CallPopupState popup;

    public BydCallPopupTool(Context context) {
        this.popup = new CallPopupState(context);
    }
}
