/*
 * The four kinds of stream a value of this type can name.
 */
package com.evvelin.xcertplay.media;

public enum StreamType {
    MEDIA,
    PHONE,
    ASSISTANT,
    NAVIGATION
}
