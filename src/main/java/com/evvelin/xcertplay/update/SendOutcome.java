/*
 * Empty abstract base type declaring no members or behavior.
 */
package com.evvelin.xcertplay.update;

public abstract class SendOutcome {
}
