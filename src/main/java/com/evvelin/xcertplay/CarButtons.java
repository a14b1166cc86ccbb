/*
 * Picks the label and icon style for the car's app button and loads that icon's image bytes. When
 * FiskerCanReader reports itself available, both choices come from the fisker_settings
 * preferences: the stored name falls back to "Pulse" and the stored icon falls back to PULSE.
 * Otherwise the app name and CUSTOM are used. loadButtonImages calls getButtonIcon and turns its
 * answer into AirPlayIcon entries read from raw resources.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayIcon;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.MapStyle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Closeables;
import unnamed.FilesKt;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.StringsKt;
import unnamed.Pair3;
import unnamed.Unreachable;

public final class CarButtons {

   /**
    * Each entry pairs a pixel size with a raw resource, and that size becomes both the width and
    * the height of the icon.
    */
   public static final List<Pair3> pulseImages = Collections2.listOf(new Pair3[]{new Pair3(120, R.raw.ic_car_pulse_120), new Pair3(180, R.raw.ic_car_pulse_180), new Pair3(256, R.raw.ic_car_pulse_256)});

   public static String resolveButtonName(Context context, String appName) {
      if(FiskerCanReader.INSTANCE.isAvailable()) {
         SharedPreferences prefs = context.getSharedPreferences("fisker_settings", 0);
         String name = null;
         // The stored name is trimmed, so a value made only of spaces counts as empty and gives
         // "Pulse".
         String stored = prefs.getString("car_button_name", (String)null);
         if(stored != null) {
            name = StringsKt.trim(stored).toString();
         }

         if(name == null) {
            name = "";
         }

         if(name.length() == 0) {
            return "Pulse";
         }

         return name;
      }

      return appName;
   }

   public static MapStyle getButtonIcon(Context context) {
      if(!FiskerCanReader.INSTANCE.isAvailable()) {
         return MapStyle.CUSTOM;
      } else {
         SharedPreferences prefs = context.getSharedPreferences("fisker_settings", 0);
         MapStyle icon = null;
         String stored = prefs.getString("car_button_icon", (String)null);
         if(stored != null) {
            Object found = null;
            // The stored string is matched exactly against each constant's name, so an unknown or
            // differently cased value leaves icon null and yields PULSE.
            Iterator iterator = ((Iterable)MapStyle.entries).iterator();

            while(iterator.hasNext()) {
               Object candidate = iterator.next();
               if(ContentEquality.areEqual(((MapStyle)candidate).name(), stored)) {
                  found = candidate;
                  break;
               }
            }

            icon = (MapStyle)found;
         }

         if(icon == null) {
            return MapStyle.PULSE;
         }

         switch(icon) {
         case OCEAN:
            return MapStyle.OCEAN;
         // CUSTOM is kept only while SettingsHelper.customIcon returns an image for this context;
         // otherwise PULSE is used.
         case CUSTOM:
            if(SettingsHelper.customIcon(context) != null) {
               return MapStyle.CUSTOM;
            }
            return MapStyle.PULSE;
         // Any constant other than OCEAN and CUSTOM falls back to PULSE.
         default:
            return MapStyle.PULSE;
         }
      }
   }

   public static List<AirPlayIcon> loadButtonImages(CarPlayHostActivity activity) {
      try {
         switch(getButtonIcon(activity)) {
         case OCEAN: {
            InputStream input = activity.getResources().openRawResource(R.raw.ic_car_ocean);
            byte[] bytes;
            // If reading fails, the stream is closed through closeFinally and the error is
            // rethrown; on success it is closed explicitly below.
            try {
               bytes = FilesKt.readBytes(input);
            } catch (Throwable error) {
               try {
                  throw error;
               } finally {
                  Closeables.closeFinally(input, error);
               }
            }
            input.close();
            return Collections2.singletonList(new AirPlayIcon(bytes, 192, 192));
         }
         // CUSTOM leaves the switch, and the method then returns null.
         case CUSTOM:
            break;
         case PULSE: {
            ArrayList images = new ArrayList<>(Collections2.sizeOrDefault(pulseImages));
            // One icon is made per pulse entry, in list order: 120, 180 and then 256 pixels.
            for(Pair3 pair : pulseImages) {
               int size = ((Number)pair.first).intValue();
               int resourceId = ((Number)pair.second).intValue();
               InputStream input = activity.getResources().openRawResource(resourceId);
               byte[] bytes;
               try {
                  bytes = FilesKt.readBytes(input);
               } catch (Throwable error) {
                  try {
                     throw error;
                  } finally {
                     Closeables.closeFinally(input, error);
                  }
               }
               input.close();
               images.add(new AirPlayIcon(bytes, size, size));
            }
            return images;
         }
         default:
            Unreachable.noWhenBranchMatched();
            break;
         }
         return null;
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
