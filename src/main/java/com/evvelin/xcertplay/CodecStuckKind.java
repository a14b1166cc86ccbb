package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * The steps of video decoder recovery shown on the connection screen: a decoder stuck starting,
 * stopping or decoding, a stall, the move to the software decoder, giving up, restarting or
 * retrying the media service, and the reboot pulse.
 */
public enum CodecStuckKind {
    STUCK_STARTING,
    STUCK_STOPPING,
    STUCK_DECODING,
    STALLED,
    STALLED_AGAIN,
    HOLD,
    SOFTWARE,
    GAVE_UP_SOFTWARE,
    GAVE_UP_NO_SOFTWARE,
    MEDIA_RESTARTING,
    MEDIA_RETRYING,
    RESTARTING_APP,
    REBOOT_PULSE;

    public static final EnumList kinds = new EnumList(values());
}
