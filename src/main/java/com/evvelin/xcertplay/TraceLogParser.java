/*
 * Static state and helpers for reading input-event lines from trace text. isWithinWindow limits
 * work to 150 s after startedAtMillis is set and latches expired once that limit passes.
 * pickLowest maps the items of a SequenceSource over the text to InputRecord values through
 * ValueFormatter(18) and returns the record with the smallest age. The patterns pick out the event
 * kind, whole-millisecond age, source and action, and actionNames holds DOWN, UP, POINTER_DOWN and
 * POINTER_UP. Work on the executor runs on one thread, one task at a time in submission order.
 */
package com.evvelin.xcertplay;

import android.os.SystemClock;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Collections2;
import unnamed.RegexPattern;
import unnamed.Lazy;
import unnamed.MappedSequence;
import unnamed.SequencesKt;
import unnamed.SourceIterator;
import unnamed.SequenceSource;

public final class TraceLogParser {
   /**
    * While null, isWithinWindow returns false.
    */
   public static Long startedAtMillis;
   /**
    * Once true, isWithinWindow returns false until it is cleared, even if startedAtMillis changes.
    */
   public static boolean expired = false;
   public static boolean blocked = false;
   public static Long lastRunMillis;
   public static Long lastFailedMillis;
   public static boolean active = false;
   public static final RegexPattern motionPattern = new RegexPattern("\\b(MotionEvent|KeyEvent)\\(");
   /**
    * Captures whole milliseconds and drops any fraction, e.g. "age=12.7ms" yields "12".
    */
   public static final RegexPattern agePattern = new RegexPattern("\\bage=(\\d+)(?:\\.\\d+)?ms");
   /**
    * The character class admits "|" and "x", so a combined value such as "A|B" or "0x5" is
    * captured whole.
    */
   public static final RegexPattern sourcePattern = new RegexPattern("\\bsource=([A-Za-z0-9_|x]+)");
   public static final RegexPattern actionPattern = new RegexPattern("\\baction=([A-Z_]+)");
   public static final Set actionNames = Collections2.setOf(new String[]{"DOWN", "UP", "POINTER_DOWN", "POINTER_UP"});
   public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(7));
   public static final Lazy queue;
   public static volatile ValueFormatter primaryCache;
   public static volatile ValueFormatter secondaryCache;
   public static volatile ValueFormatter tertiaryCache;

   static {
      SwitchTask supplier = new SwitchTask(13);
      queue = new Lazy(supplier);
      primaryCache = new ValueFormatter(15);
      secondaryCache = new ValueFormatter(16);
      tertiaryCache = new ValueFormatter(17);
   }

   // True while started, not expired or blocked, and less than 150 s have passed
   public static boolean isWithinWindow() {
      // uptimeMillis pauses in deep sleep, so the window counts only time the device is awake.
      long now = SystemClock.uptimeMillis();
      Long startedAt = startedAtMillis;
      boolean within;
      if (startedAt != null) {
         long startedAtValue = startedAt;
         if (!expired && !blocked) {
            // Worked numbers: started at 10000 with now 160001 gives 150001, which is over 150000,
            // so expired latches; a gap of exactly 150000 still counts as within.
            if (now - startedAtValue > 150000L) {
               expired = true;
            } else {
               within = true;
               return within;
            }
         }
      }

      within = false;
      return within;
   }

   public static InputRecord pickLowest(String text) {
      text.getClass();
      MappedSequence records = SequencesKt.map(new SequenceSource(5, text), new ValueFormatter(18));
      SourceIterator iterator = new SourceIterator(records);
      Object lowest;
      // An empty sequence returns null.
      if (!iterator.hasNext()) {
         lowest = null;
      } else {
         lowest = iterator.next();
         if (iterator.hasNext()) {
            long lowestAge = ((InputRecord)lowest).ageMillis;

            do {
               Object candidate = iterator.next();
               long age = ((InputRecord)candidate).ageMillis;
               // Strict greater-than keeps the earlier record on ties, e.g. ages 5, 3, 3 pick the
               // second record.
               if (lowestAge > age) {
                  lowest = candidate;
                  lowestAge = age;
               }
            } while(iterator.hasNext());
         }
      }

      return (InputRecord)lowest;
   }

   // Other names the callers use for the pattern and set above.
   public static final RegexPattern kindPattern = motionPattern;
   public static final Set motionActions = actionNames;
}
