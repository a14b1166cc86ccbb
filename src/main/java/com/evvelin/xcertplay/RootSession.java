package com.evvelin.xcertplay;

/** The root shell session kept by fisker.RootAccess. */
public final class RootSession {
}
