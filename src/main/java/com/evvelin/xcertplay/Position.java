package com.evvelin.xcertplay;

public final class Position {
   public int position;

   public final int getPosition() {
      // Returns the resolved value; the raw stored int is the field itself.
      return ColorUtils.resolve(this.position);
   }
}
