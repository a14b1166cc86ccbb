/*
 * Holds a list of bit fields tied to a CommandGroup and turns them into an 8-byte mask. buildMask
 * reads the volatile entries list once. For each field it then has FiskerSupport.putBits write an
 * all-ones value of the field's length at the field's start bit.
 */
package com.evvelin.xcertplay.fisker;

import java.util.ArrayList;
import java.util.List;

import unnamed.Lazy;

public final class FrameMaskBuilder {

  public final boolean enabled;

  public int offset;

  public volatile List entries;

  public final CommandGroup source;

  public FrameMaskBuilder(CommandGroup source, ArrayList entries, boolean enabled, int offset) {
    this.source = source;
    this.entries = entries;
    this.enabled = enabled;
    this.offset = offset;
  }

  // Sets every bit of each entry's field in an 8-byte frame.
  public final byte[] buildMask() {
    Lazy routes = FiskerCanTx.lazyState;
    Iterable entries = this.entries;
    entries.getClass();
    byte[] mask = new byte[8];
    for (BitField field : (Iterable<BitField>) entries) {
      int startBit = field.start;
      int length = field.length;
      // For start 4 and length 3, the value passed is (1 << 3) - 1 = 7.
      FiskerSupport.putBits(startBit, length, mask, (1 << length) - 1);
    }
    return mask;
  }

}
