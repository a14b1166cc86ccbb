/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.evvelin.xcertplay;

public final class EmptyHolder {}
