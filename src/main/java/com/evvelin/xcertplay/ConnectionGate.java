/*
 * Gathers static checks used around connection handling: whether a resolution change needs a
 * reconnect, whether a call or call audio mode is active, whether the USB auto-confirm
 * accessibility service is enabled, and whole-word text matching. It also logs wheel-key lines,
 * maps a stalled video decoder report to a PulseSource, and tries to open accessibility settings.
 * None of the methods depend on one another or share mutable state, so they can be called in any
 * order.
 */
package com.evvelin.xcertplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.evvelin.xcertplay.media.VideoDecoderStuck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.StringsKt;

public abstract class ConnectionGate {
   public static volatile boolean flagged;

   /**
    * Decides from old and new sizes with an 8-pixel tolerance; for example, prev 1920x720 to new
    * 1924x1080 gives USUAL if knownUsual holds 1080, and RECONNECT if it is empty, while new
    * 1925x725 gives KEEP.
    */
   public static ReconnectMode classifyReconnect(int prevW, int prevH, int newW, int newH, boolean usualRequested, List<Integer> knownUsual) {
      if (usualRequested) {
         return ReconnectMode.USUAL;
      } else if (newW > 0 && newH > 0) {
         // A known usual height only counts when the width barely changed.
         if (Math.abs(newW - prevW) <= 8 && !knownUsual.isEmpty()) {
            Iterator iterator = knownUsual.iterator();

            while(iterator.hasNext()) {
               int h = ((Number)iterator.next()).intValue();
               if (Math.abs(newH - h) <= 8) {
                  return ReconnectMode.USUAL;
               }
            }
         }

         if (Math.abs(newW - prevW) <= 8 && Math.abs(newH - prevH) <= 8) {
            return ReconnectMode.KEEP;
         } else {
            return ReconnectMode.RECONNECT;
         }
      } else {
         return ReconnectMode.KEEP;
      }
   }

   /**
    * Reports true whenever a call is current; otherwise it is true only for a non-null audio mode
    * other than 0 (AudioManager.MODE_NORMAL), and a missing AudioManager counts as not in use.
    */
   public static final boolean isAudioInUse(Context context) {
      boolean standalone = com.evvelin.xcertplay.hud.HudManager.standalone;
      if (com.evvelin.xcertplay.hud.BydCallController.currentCall() == null) {
         Object service = context.getSystemService("audio");
         Integer mode = null;
         AudioManager manager;
         if (service instanceof AudioManager) {
            manager = (AudioManager)service;
         } else {
            manager = null;
         }

         if (manager != null) {
            mode = manager.getMode();
         }

         if (mode == null || mode.intValue() == 0) {
            return false;
         }
      }

      return true;
   }

   /**
    * The secure setting is a colon-separated list of components, and an entry matches if it
    * equals, ignoring case, either the full or the short flattened name of UsbAutoConfirmService;
    * a missing setting means disabled.
    */
   public static boolean isAccessibilityServiceEnabled(Context context) {
      String enabledServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
      if (enabledServices == null) {
         return false;
      } else {
         TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
         splitter.setString(enabledServices);
         String full = new ComponentName(context, UsbAutoConfirmService.class).flattenToString();
         String shortName = new ComponentName(context, UsbAutoConfirmService.class).flattenToShortString();

         while(splitter.hasNext()) {
            String entry = splitter.next();
            if (StringsKt.equalsIgnoreCase(entry, full) || StringsKt.equalsIgnoreCase(entry, shortName)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Blank terms never match. The lookarounds reject neighbouring letters, digits or underscores,
    * so "ok" matches "Tap OK now" but not "okay" or "ok_1". The text must also satisfy
    * UsbAutoConfirmService.textRules.
    */
   public static boolean containsWholeWord(String text, String term) {
      if (!StringsKt.isBlank(term)) {
         // Flags 66 are CASE_INSENSITIVE (2) plus UNICODE_CASE (64).
         Pattern p = Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(term) + "(?![A-Za-z0-9_])", 66);
         if (p.matcher(text).find()) {
            if (UsbAutoConfirmService.textRules.matches(text)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Writes each line both to logcat and to the in-app wheel-key log.
    */
   public static final void logWheelKey(String line) {
      Log.i("DiPlay-WheelKeys", line);
      WheelKeyLog log = WheelKeyLog.lock;
      WheelKeyLog.recordMessage(line);
   }

   /**
    * For "fresh_codec" the kind comes from where the decoder stalled (configuring, then stop or
    * release, else decoding) and keeps the attempt count. "software" maps to SOFTWARE, and any
    * other step is a give-up whose kind depends on softwareStuck.
    */
   public static PulseSource mapCodecFailure(VideoDecoderStuck stuck) {
      String phase = stuck.phase;
      String step = stuck.step;
      if (step.equals("fresh_codec")) {
         CodecStuckKind kind;
         if (stuck.configuring) {
            kind = CodecStuckKind.STUCK_STARTING;
         } else if (phase.equals("stop") || phase.equals("release")) {
            kind = CodecStuckKind.STUCK_STOPPING;
         } else {
            kind = CodecStuckKind.STUCK_DECODING;
         }

         return new PulseSource(kind, stuck.codec, false, stuck.attempt, 1, false, 32);
      } else {
         return step.equals("software") ? new PulseSource(CodecStuckKind.SOFTWARE, stuck.codec, false, 0, 0, false, 60) : new PulseSource(stuck.softwareStuck ? CodecStuckKind.GAVE_UP_SOFTWARE : CodecStuckKind.GAVE_UP_NO_SOFTWARE, stuck.codec, stuck.softwareStuck, 0, 0, false, 56);
      }
   }

   public static boolean openAccessibilitySettings(Context context) {
      // The generic accessibility settings screen is tried first, then one explicit intent per
      // known settings component, in order.
      List settingsIntents = Collections2.singletonList(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
      Iterable components = UsbAutoConfirmService.settingsComponents;
      ArrayList componentIntents = new ArrayList<>(Collections2.collectionSizeOrDefault(components));
      for (ComponentName component : (Iterable<ComponentName>)components) {
         componentIntents.add(new Intent().setComponent(component));
      }

      ArrayList candidates = Collections2.plus(settingsIntents, componentIntents);
      if (candidates.isEmpty()) {
         return false;
      }

      // Try each candidate screen until one of them can be started
      for (Object candidate : candidates) {
         Intent intent = (Intent)candidate;
         Set targets = UsbAutoConfirmService.targets;
         boolean started;
         try {
            // FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            started = true;
         } catch (Throwable e) {
            started = false;
         }

         if (started) {
            return true;
         }
      }

      return false;
   }
}
