package com.evvelin.xcertplay.hud;

/** Where a battery reading came from: the probed vehicle fields or the fixed autoservice reads. */
public enum Protocol {
    PROBED_FIELDS,
    AUTOSERVICE
}
