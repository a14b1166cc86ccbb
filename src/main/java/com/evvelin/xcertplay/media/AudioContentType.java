/*
 * Content kind, music or speech, carried by each AudioChannelSelection.
 */
package com.evvelin.xcertplay.media;

public enum AudioContentType {
    MUSIC,
    SPEECH;
}
