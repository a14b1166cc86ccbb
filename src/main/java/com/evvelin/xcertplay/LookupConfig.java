package com.evvelin.xcertplay;

/**
 * Settings of the foreground-package lookup before an automatic connect.
 */
public final class LookupConfig {
}
