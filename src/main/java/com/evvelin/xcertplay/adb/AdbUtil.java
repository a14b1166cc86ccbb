/*
 * Declares an empty final class with no members.
 */
package com.evvelin.xcertplay.adb;

public final class AdbUtil {}
