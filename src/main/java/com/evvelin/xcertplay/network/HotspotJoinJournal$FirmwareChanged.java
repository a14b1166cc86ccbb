/*
 * A checked IOException subtype with no fields or methods of its own.
 */
package com.evvelin.xcertplay.network;

import java.io.IOException;

public final class HotspotJoinJournal$FirmwareChanged extends IOException {
}
