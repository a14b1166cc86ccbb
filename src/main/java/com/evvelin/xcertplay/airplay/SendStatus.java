/*
 * Three possible outcomes of a send attempt: sent, queued, or left unchanged.
 */
package com.evvelin.xcertplay.airplay;

public enum SendStatus { SENT, QUEUED, UNCHANGED }
