/*
 * Enumerates the five outcomes a send attempt can end with.
 */
package com.evvelin.xcertplay;

public enum SendResult { SENT, NOT_INSTALLED, REFUSED, FAILED, BUSY }
