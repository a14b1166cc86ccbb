/*
 * Three command groups, each carrying a human-readable label string.
 */
package com.evvelin.xcertplay.fisker;

public enum CommandGroup { CLIMATE("climate over CAN"), SEAT_HEAT("seat heat over CAN"), BODY("car commands") ; public final String label; CommandGroup(String label) {this.label=label;} }
