/*
 * Holds a Bitmap with its width and height, and keeps as a constant the standard eight-byte
 * signature that opens every PNG file.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;

public final class PngImage {

   /* ===================== Fields ===================== */

   // PNG file signature (magic number)
   public static final byte[] PNG_SIGNATURE =
           new byte[]{(byte)137, 80, 78, 71, 13, 10, 26, 10};

   public final Bitmap bitmap;
   public final int width;
   public final int height;

   /* ===================== Constructor ===================== */

   public PngImage(Bitmap bitmap, int width, int height) {
      this.bitmap = bitmap;
      this.width = width;
      this.height = height;
   }
}
