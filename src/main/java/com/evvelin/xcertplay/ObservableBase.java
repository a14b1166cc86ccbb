package com.evvelin.xcertplay;

/**
 * Abstract base with no members; subclasses add everything.
 */
public abstract class ObservableBase {
}
