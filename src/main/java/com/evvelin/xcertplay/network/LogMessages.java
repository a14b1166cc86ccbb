/*
 * Holds a fixed list of two log message texts, exposed as ignoredLogMessages.
 */
package com.evvelin.xcertplay.network;

import java.util.List;

import unnamed.Collections2;

public abstract class LogMessages {
    public static final List ignoredLogMessages = Collections2.listOf(new String[]{"find_rfc_slot_by_id unable to find RFCOMM slot",
            "sock_poll_thread: socket poll thread exiting"});
}
