package com.evvelin.xcertplay;

public final class Position {
   public int position;

   public final int getPosition() {
      // Returns the resolved value; the raw stored int is the field itself.
      return ColorUtils.resolveAccent(this.position);
   }

   /** The resolved colour, made fully opaque. */
   public final int opaqueColor() {
      return getPosition() | 0xFF000000;
   }
}
