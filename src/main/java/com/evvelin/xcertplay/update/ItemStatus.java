/*
 * Enumerates nine item statuses, NONE through QUEUED_CAR_WIFI, in ordinal order.
 */
package com.evvelin.xcertplay.update;

public enum ItemStatus {
        NONE,
        PROGRESS,
        ADDED,
        SENT,
        FAILED,
        NO_INTERNET,
        SENDING_QUEUED,
        WAITING,
        QUEUED_CAR_WIFI
}
