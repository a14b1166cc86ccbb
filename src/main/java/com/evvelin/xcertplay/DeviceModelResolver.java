/*
 * Turns a device product identifier plus an OS version or build string into one readable label of
 * the form "model · OS". A JSON table of product names is read once from a raw resource into the
 * shared productNames map, using double-checked locking. Any read or parse failure leaves an empty
 * mapping that is cached like a real one, so loading is not retried. The OS part comes from the
 * version string when it is a dotted number, otherwise from the leading digits of the build
 * string. The model part is looked up in the table and falls back to the identifier's letter
 * prefix followed by the identifier.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.coastplay.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Charsets;
import unnamed.Closeables;
import unnamed.RegexPattern;
import unnamed.Collections2;
import unnamed.FailureResult;
import unnamed.IteratorSequence;
import unnamed.EmptyMapping;
import unnamed.MatchResultHolder;
import unnamed.SequenceSource;
import unnamed.LogFormat;
import unnamed.FilesKt;
import unnamed.StringsKt;

public final class DeviceModelResolver {
   /**
    * Written once, under the lock on the resolver instance; volatile so a thread that reads it
    * outside the lock sees the finished map.
    */
   public static volatile Map productNames;
   public static final DeviceModelResolver INSTANCE = new DeviceModelResolver();
   /**
    * Captures a letter prefix and a "digits,digits" pair, e.g. "Abc12,3" gives group 1 "Abc"; each
    * number has one to three digits.
    */
   public static final RegexPattern identifierPattern = new RegexPattern("([A-Za-z]+)([0-9]{1,3},[0-9]{1,3})");
   /**
    * Matches a bare pair such as "12,3" with no prefix; such input gets the default family prefix
    * before lookup.
    */
   public static final RegexPattern numericPattern = new RegexPattern("[0-9]{1,3},[0-9]{1,3}");

   /**
    * Expects a top-level "names" object mapping identifiers to display names; getJSONObject or
    * getString throws JSONException when it or a value is missing, and LinkedHashMap keeps the
    * JSON key order.
    */
   public static LinkedHashMap parseProductNames(String json) throws JSONException {
      JSONObject names = (new JSONObject(json)).getJSONObject("names");
      Iterator<String> keys = names.keys();
      keys.getClass();
      IteratorSequence sequence = new IteratorSequence(new SequenceSource(4, keys));
      LinkedHashMap map = new LinkedHashMap<>();

      for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
         String key = (String)iterator.next();
         map.put(key, names.getString(key));
      }

      return map;
   }

   public final String resolveDeviceName(Context context, String productType, String osVersion, String buildVersion) {
      context.getClass();
      Map names = productNames;
      // The second read inside the lock stops two threads that both saw null from loading the
      // table twice.
      if (names == null) {
         synchronized(this) {
            names = productNames;
            if (names == null) {
               Object loaded;
               try {
                  InputStream stream = context.getResources().openRawResource(R.raw.ios_product_types);
                  stream.getClass();
                  BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
                  try {
                     loaded = parseProductNames(FilesKt.readText(reader));
                  } catch (Throwable e) {
                     // Closes the reader while keeping the original error, then rethrows it to the
                     // outer catch.
                     Closeables.closeFinally(reader, e);
                     throw e;
                  }

                  reader.close();
               } catch (Throwable e) {
                  loaded = new FailureResult(e);
               }

               // A missing or unreadable table leaves an empty lookup
               if (loaded instanceof FailureResult) {
                  loaded = EmptyMapping.INSTANCE;
               }

               // The empty fallback is stored too, so a broken table is not reread on later calls.
               productNames = (Map)loaded;
               names = (Map)loaded;
            }
         }
      }

      String osLabel = null;
      if (osVersion != null) {
         String trimmed = StringsKt.trim(osVersion).toString();
         // Accepts one to three dot-separated numbers after trimming, e.g. "17", "17.4" or
         // "17.4.1"; anything else falls through to the build string.
         Pattern versionPattern = Pattern.compile("[0-9]+(\\.[0-9]+){0,2}");
         if (versionPattern.matcher(trimmed).matches()) {
            osLabel = "iOS ".concat(trimmed);
         }
      }

      if (osLabel == null && buildVersion != null) {
         String trimmed = StringsKt.trim(buildVersion).toString();
         // Build strings such as "21A329" or "22B83a": one or two digits, one capital letter, up
         // to four digits and an optional lowercase letter, with the leading digits as group 1.
         Pattern buildPattern = Pattern.compile("([0-9]{1,2})[A-Z][0-9]{1,4}[a-z]?");
         Matcher matcher = buildPattern.matcher(trimmed);
         MatchResultHolder match;
         if (!matcher.matches()) {
            match = null;
         } else {
            match = new MatchResultHolder(matcher, trimmed);
         }

         String major;
         if (match != null && (major = (String)match.groups().get(1)) != null) {
            // Derive the iOS major version from the build number's leading digits
            int version = Integer.parseInt(major);
            // Worked numbers: "21" gives 17, "22" gives 18, "23" gives 26, so no result falls
            // between 19 and 25.
            if (version <= 22) {
               version -= 4;
            } else {
               version += 3;
            }

            osLabel = LogFormat.concat("iOS ", version);
         }
      }

      String modelLabel = null;
      if (productType != null) {
         String identifier = StringsKt.trim(productType).toString();
         // A bare pair gets the default prefix, a prefixed form is kept, and anything else drops
         // the model part.
         if (numericPattern.matches(identifier)) {
            identifier = "iPhone".concat(identifier);
         } else if (!identifierPattern.matches(identifier)) {
            identifier = null;
         }

         if (identifier != null) {
            modelLabel = (String)names.get(identifier);
            // Unknown identifier: the label becomes the letter prefix and the identifier in
            // parentheses, e.g. "Abc99,9" gives "Abc (Abc99,9)".
            if (modelLabel == null) {
               Matcher matcher = identifierPattern.pattern.matcher(identifier);
               MatchResultHolder match;
               if (!matcher.matches()) {
                  match = null;
               } else {
                  match = new MatchResultHolder(matcher, identifier);
               }

               String family = "iPhone";
               if (match != null) {
                  String group = (String)match.groups().get(1);
                  if (group != null) {
                     family = group;
                  }
               }

               modelLabel = LogFormat.concat(family, " (", identifier, ")");
            }
         }
      }

      // Joins only the non-null parts with " · ", so a single part comes back alone; with neither
      // part the empty string is turned into null.
      String label = Collections2.joinToString(Collections2.listOfNotNull(new String[]{modelLabel, osLabel}), " \u00b7 ", null, null, null, 62);
      return label.length() != 0 ? label : null;
   }
}
