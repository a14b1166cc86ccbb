/*
 * Reads and writes the steering-wheel key settings in the SharedPreferences file
 * "diplay_wheel_map_zoom". It holds enable flags for zoom, joystick, Siri and media play/pause, a
 * behaviour name, Siri timing values and a binding per WheelKey. Bindings are saved as
 * "major|minor|tag" under "key_" plus the key name, and getBinding parses them back, falling back
 * to the key's default binding. Stored timing values are checked against fixed lists of allowed
 * values. The methods at the end forward to the main accessors under other names.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import com.evvelin.xcertplay.fisker.FiskerCanReader;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.IteratorWrapper;
import unnamed.EnumList;
import unnamed.LogFormat;
import unnamed.StringsKt;

public abstract class WheelMapPrefs {
   /**
    * Allowed double-press intervals; a stored value outside this list reads as 600.
    */
   public static final List doublePressIntervals;
   /**
    * Allowed Siri trigger delays; a stored value outside this list reads as 300.
    */
   public static final List triggerDelays;

   /**
    * Zoom counts here only under the isZoomEnabled rule, so it stays off while the CAN reader is
    * available.
    */
   public static final boolean isAnyEnabled(Context context) {
      return isZoomEnabled(context) || isJoystickEnabled(context) || isSiriEnabled(context) || isMediaPlayPauseEnabled(context);
   }

   public static final void saveBinding(Context context, WheelKey key, ProtocolVersion bid) {
      // apply writes asynchronously; the service is notified right after, without waiting for the
      // write.
      context.getSharedPreferences("diplay_wheel_map_zoom", 0).edit().putString(LogFormat.concat("key_", key.name()), bid.major + "|" + bid.minor + "|" + bid.tag).apply();
      WheelKeyService service = WheelKeyService.instance;
      UiHelper.notifyWheelKeyService();
   }

   public static final WheelBehaviour getBehaviour(Context context) {
      EnumList entries = WheelBehaviour.entries;
      IteratorWrapper iterator = AndroidUtils.entriesIterator(entries, entries);
      WheelBehaviour found = null;

      while(iterator.hasNext()) {
         WheelBehaviour candidate = (WheelBehaviour)iterator.next();
         // The stored "behaviour" string must equal an entry's name exactly; a missing or unknown
         // value falls through to TOGGLE.
         if (ContentEquality.areEqual(candidate.name(), context.getSharedPreferences("diplay_wheel_map_zoom", 0).getString("behaviour", null))) {
            found = candidate;
            break;
         }
      }

      if (found == null) {
         return WheelBehaviour.TOGGLE;
      }

      return found;
   }

   /**
    * Returns an enabled key other than `exclude` that is already bound to `bid`, or null. A clash
    * counts only when one side is SIRI or MEDIA_PLAY_PAUSE. For example, with `exclude` ZOOM_IN
    * and Siri enabled and bound to the same value, this returns SIRI, while two joystick keys
    * sharing a value are not reported.
    */
   public static final WheelKey findAlternateKey(Context context, WheelKey exclude, ProtocolVersion bid) {
      boolean zoomEnabled = isZoomEnabled(context);
      boolean joystickEnabled = isJoystickEnabled(context);
      EnumList entries = WheelKey.entries;
      ArrayList<WheelKey> enabledKeys = new ArrayList<>();
      IteratorWrapper iterator = new IteratorWrapper(0, entries);

      while(iterator.hasNext()) {
         WheelKey key = (WheelKey)iterator.next();
         boolean enabled = true;
         switch (key) {
            case SIRI:
               enabled = isSiriEnabled(context);
               break;
            case MEDIA_PLAY_PAUSE:
               enabled = isMediaPlayPauseEnabled(context);
               break;
            case MODE:
            case ZOOM_IN:
            case ZOOM_OUT:
               // MODE and the zoom keys count as enabled when either zoom or the joystick is on.
               if (!zoomEnabled && !joystickEnabled) {
                  enabled = false;
               }
               break;
            default:
               // Every other key is enabled only with the joystick.
               enabled = joystickEnabled;
         }

         if (enabled) {
            enabledKeys.add(key);
         }
      }

      // Only a Siri or media play/pause key can clash with another key's binding
      for(WheelKey key : enabledKeys) {
         if (key != exclude && (key == WheelKey.SIRI || exclude == WheelKey.SIRI || key == WheelKey.MEDIA_PLAY_PAUSE || exclude == WheelKey.MEDIA_PLAY_PAUSE) && ContentEquality.areEqual(getBinding(context, key), bid)) {
            return key;
         }
      }

      return null;
   }

   public static final boolean isJoystickEnabled(Context context) {
      return AndroidUtils.loadBoolean(context, "diplay_wheel_map_zoom", 0, "joystick", false);
   }

   public static final boolean isMediaPlayPauseEnabled(Context context) {
      return AndroidUtils.loadBoolean(context, "diplay_wheel_map_zoom", 0, "media_play_pause", false);
   }

   public static final boolean isSiriEnabled(Context context) {
      return AndroidUtils.loadBoolean(context, "diplay_wheel_map_zoom", 0, "siri_key", false);
   }

   public static final boolean isZoomEnabled(Context context) {
      boolean enabled;
      // Zoom requires both that FiskerCanReader is unavailable and that the "enabled" flag is set.
      if (!FiskerCanReader.INSTANCE.isAvailable() && context.getSharedPreferences("diplay_wheel_map_zoom", 0).getBoolean("enabled", false)) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   public static final boolean matchesMediaPlayPause(Context context, ProtocolVersion bid) {
      if (isMediaPlayPauseEnabled(context)) {
         int keyCode = bid.major;
         // The listed major values never match, even when play/pause is bound to them; any other
         // value matches only if it equals the saved play/pause binding. For example, major 3
         // gives false, while an unlisted major equal to the binding gives true.
         switch (keyCode) {
            case 3:
            case 4:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 66:
            case 79:
            case 82:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 96:
            case 97:
            case 109:
            case 126:
            case 127:
            case 160:
            case 164:
            case 166:
            case 167:
            case 170:
            case 172:
            case 176:
            case 178:
            case 187:
            case 219:
            case 223:
            case 224:
            case 231:
            case 280:
            case 281:
            case 282:
            case 283:
            case 304:
            case 312:
            case 327:
            case 328:
            case 331:
            case 353:
               break;
            default:
               if (ContentEquality.areEqual(getBinding(context, WheelKey.MEDIA_PLAY_PAUSE), bid)) {
                  return true;
               }
               break;
         }

         return false;
      } else {
         return false;
      }
   }

   public static final boolean matchesSiri(Context context, ProtocolVersion bid) {
      return isSiriEnabled(context) && ContentEquality.areEqual(getBinding(context, WheelKey.SIRI), bid);
   }

   public static final ProtocolVersion getBinding(Context context, WheelKey key) {
      SharedPreferences prefs = context.getSharedPreferences("diplay_wheel_map_zoom", 0);
      String prefKey = "key_" + key.name();
      ProtocolVersion binding = null;
      String stored = prefs.getString(prefKey, null);
      if (stored != null) {
         // stored as "major|rid|offset"
         List parts = StringsKt.split(stored, new char[]{'|'}, 3, 2);
         // A split that does not give three parts, or a first or second part that is not an
         // integer, leaves `binding` null, so the default is used. For example, "5|7|a" gives (5,
         // 7, "a") and "5|b|a" gives the default.
         if (parts.size() != 3) {
            parts = null;
         }

         if (parts != null) {
            Integer major = StringsKt.toIntOrNull((String)parts.get(0));
            if (major != null) {
               int majorValue = major;
               Integer rid = StringsKt.toIntOrNull((String)parts.get(1));
               if (rid != null) {
                  int ridValue = rid;
                  String offset = (String)parts.get(2);
                  binding = new ProtocolVersion(majorValue, ridValue, offset);
               }
            }
         }
      }

      if (binding == null) {
         return key.defaultBinding;
      }

      return binding;
   }

   public static final int getSiriTriggerDelay(Context context) {
      int stored = context.getSharedPreferences("diplay_wheel_map_zoom", 0).getInt("siri_trigger_delay", 300);
      Integer delay = stored;
      // An unlisted stored value such as 250 falls back to 300, as does a missing one.
      if (!triggerDelays.contains(stored)) {
         delay = null;
      }

      return delay != null ? delay : 300;
   }

   public static final boolean isSiriDoublePressEnabled(Context context) {
      return AndroidUtils.loadBoolean(context, "diplay_wheel_map_zoom", 0, "siri_double_press", false);
   }

   public static final int getSiriDoublePressInterval(Context context) {
      int stored = context.getSharedPreferences("diplay_wheel_map_zoom", 0).getInt("siri_double_press_interval", 600);
      Integer interval = stored;
      // An unlisted stored value such as 700 falls back to 600.
      if (!doublePressIntervals.contains(stored)) {
         interval = null;
      }

      return interval != null ? interval : 600;
   }

   public static final boolean isSiriLongPressOnly(Context context) {
      return AndroidUtils.loadBoolean(context, "diplay_wheel_map_zoom", 0, "siri_long_press_only", false);
   }

   static {
      Integer[] values = new Integer[]{300, 400, 500, 600, 800, 1000};
      doublePressIntervals = Collections2.asList(values);
      values = new Integer[]{0, 100, 200, 300, 500, 800, 1000, 1500};
      triggerDelays = Collections2.asList(values);
   }

   // Other names the callers use for the members above.
   public static final List doublePressIntervalMs = doublePressIntervals;
   /**
    * Static initializers run in textual order, so these aliases are set after the static block has
    * filled the lists; declared above it they would stay null.
    */
   public static final List validTriggerDelays = triggerDelays;

   public static final boolean isMapZoomEnabled(Context context) {
      return isZoomEnabled(context);
   }

   public static final boolean isSiriKeyEnabled(Context context) {
      return isSiriEnabled(context);
   }

   public static final boolean isPlayPauseEnabled(Context context) {
      return isMediaPlayPauseEnabled(context);
   }

   public static final int getSiriDoublePressMs(Context context) {
      return getSiriDoublePressInterval(context);
   }

   public static final WheelBehaviour getZoomBehaviour(Context context) {
      return getBehaviour(context);
   }

   public static final ProtocolVersion assignedKey(Context context, WheelKey key) {
      return getBinding(context, key);
   }

   /** Whether key is the one bound to play/pause (with play/pause on), so the host sends it to CarPlay. */
   public static final boolean assign(Context context, ProtocolVersion key) {
      return matchesMediaPlayPause(context, key);
   }
}
