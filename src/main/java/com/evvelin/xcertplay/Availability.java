/*
 * Declares one boolean check, isAvailable, that implementing objects answer.
 */
package com.evvelin.xcertplay;

public interface Availability{
    boolean isAvailable();
}
