package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.RootSession;

/** Holds the root shell session of the maintenance actions. */
public final class RootAccess {
    public static final RootSession session = new RootSession();
}
