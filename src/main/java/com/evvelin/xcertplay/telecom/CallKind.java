package com.evvelin.xcertplay.telecom;

/** Who holds a call whose audio may take the phone audio route. */
public enum CallKind {
    CARPLAY_CALL,
    VOIP_APP
}
