/*
 * Three reconnect choices: keep, offer a reconnect, or the usual behaviour.
 */
package com.evvelin.xcertplay;

public enum ReconnectPolicy {
    KEEP,
    OFFER_RECONNECT,
    USUAL;
}
