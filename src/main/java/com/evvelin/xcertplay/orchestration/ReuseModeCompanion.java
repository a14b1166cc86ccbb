/*
 * Empty holder type; ReuseMode keeps one instance of it as Companion.
 */
package com.evvelin.xcertplay.orchestration;

public final class ReuseModeCompanion {}
