package com.evvelin.xcertplay;

public final class BarStyles {
   public static final LookState opaque;
   public static final LookState seeThrough;
   public static final LookState dimmedSeeThrough;
   public static final LookState opaqueNoElevation;
   public Long timestamp;

   static {
      Transparency opaqueTransparency = Transparency.OPAQUE;
      opaque = new LookState(true, opaqueTransparency);
      seeThrough = new LookState(true, Transparency.SEE_THROUGH);
      // dimmedSeeThrough is derived from seeThrough, so it must be built after it in this block.
      dimmedSeeThrough = LookState.copy$default(seeThrough, 0.0F, 7);
      opaqueNoElevation = new LookState(false, opaqueTransparency, 1.0F, false);
   }
}
