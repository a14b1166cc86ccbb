/*
 * Builds the hint text for the current mapping: the mapping's label, plus the "next" hint on a
 * second line when `showNext` is set and the mapping's kind is not REBOOT_PULSE; null when there
 * is no mapping.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.coastplay.R;

import java.util.ArrayList;

import unnamed.Collections2;

public final class KeyHintFormatter {
   public volatile boolean showNext;
   public volatile PulseSource mapping;

   public final String describe(Context context) {
      // The volatile field is read once into a local, so a concurrent change cannot swap the
      // mapping between the null check and its use.
      PulseSource map = this.mapping;
      if (map == null) {
         return null;
      } else {
         ArrayList result = Collections2.newMutableList(new String[]{map.label(context)});
         if (this.showNext && map.kind != CodecStuckKind.REBOOT_PULSE) {
            result.add(context.getString(R.string.video_step_h264_next));
         }

         return Collections2.joinToString(result, "\n", null, null, null, 62);
      }
   }
}
