/*
 * Reads the last recorded connection problem back from the "diplay_last_problem" preferences,
 * where it is kept as a "kind:name" string plus an "at" timestamp. The kind selects the failure
 * type: a startup reason, a connection-phase cause, or a USB failure. The name is then matched
 * against that type's enum constant names or fixed words. A stored entry that cannot be read
 * clears the whole preferences file and yields null.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.network.StartupFailureReason;
import com.evvelin.xcertplay.orchestration.ConnectionPhase;

import java.util.Iterator;

import unnamed.StringsKt;
import unnamed.q31;

public abstract class LastProblemStore {
   public static ProblemRecord loadLastProblem(Context ctx) {
      SharedPreferences prefs = ctx.getSharedPreferences("diplay_last_problem", 0);
      String serialized = prefs.getString("problem", null);
      if (serialized == null) {
         return null;
      }

      // Stored as "kind:name".
      String name = StringsKt.substringAfter(serialized, ':', serialized);
      String kind = StringsKt.substringBefore(serialized, ':', serialized);
      ConnectionFailure type = null;
      // Switching on hashCode still checks equals in each case, so a hash match with different
      // text leaves type null.
      switch(kind.hashCode()) {
      case -1897184643:
         if (kind.equals("startup")) {
            StartupFailureReason match = null;
            Iterator iterator = StartupFailureReason.ENTRIES.iterator();
            while (iterator.hasNext()) {
               Object element = iterator.next();
               if (q31.i(((StartupFailureReason)element).name(), name)) {
                  match = (StartupFailureReason)element;
                  break;
               }
            }

            // An unknown name leaves match null, so type stays null and the entry is cleared
            // below.
            if (match != null) {
               type = new StartupFailed(match);
            }
         }
         break;
      case 94434409:
         if (kind.equals("cause")) {
            ConnectionPhase match = null;
            Iterator iterator = ConnectionPhase.ENTRIES.iterator();
            while (iterator.hasNext()) {
               Object element = iterator.next();
               if (q31.i(((ConnectionPhase)element).name(), name)) {
                  match = (ConnectionPhase)element;
                  break;
               }
            }

            if (match != null) {
               type = new Cause(match);
            }
         }
         break;
      case 116100:
         if (kind.equals("usb")) {
            // "none" maps to false and "other" maps to true. Any other usb name stays
            // unrecognised.
            if (name.equals("none")) {
               type = new UsbFailure(false);
            } else if (name.equals("other")) {
               type = new UsbFailure(true);
            }
         }
         break;
      }

      // -1 is the default when the timestamp is missing, so a missing or negative time rejects the
      // record.
      long at = prefs.getLong("at", -1L);
      if (type != null && at >= 0L) {
         return new ProblemRecord(type, at);
      }

      // After clearing, later loads find no "problem" key and return null before parsing.
      ctx.getSharedPreferences("diplay_last_problem", 0).edit().clear().apply();
      return null;
   }
}
