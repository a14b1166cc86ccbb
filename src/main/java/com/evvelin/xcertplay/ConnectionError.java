package com.evvelin.xcertplay;

/**
 * Why a CarPlay connection is stuck: CarPlay stopped on the iPhone, no picture arrives, or CarPlay
 * was not opened on the iPhone.
 */
public enum ConnectionError {
    STOPPED,
    NO_PICTURE,
    APP_MISSING
}
