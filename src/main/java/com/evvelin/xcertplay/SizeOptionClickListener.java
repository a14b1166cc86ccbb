/*
 * Handles a click in the display size dialog. It takes the chosen option's width, or the custom
 * value, and acts only when that differs from initialValue. It then stores the value, refreshes
 * the row summary and the warning, and reapplies display settings if a CarPlay background session
 * is running.
 */
package com.evvelin.xcertplay;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

import unnamed.ProgressState;
import unnamed.MathUtils;
import unnamed.SafeAreaHelperHolder;

public final class SizeOptionClickListener implements DialogInterface.OnClickListener {

   // Fields
   public final ArrayList options;
   public final ProgressState selectedIndex;
   public final ProgressState customIndex;
   public final int initialValue;
   public final boolean persistSize;
   public final SettingsActivity activity;
   public final ListRowView summaryText;
   public final CarPlaySizeChoice sizeOption;

   // Constructor
   public SizeOptionClickListener(
           ArrayList options,
           ProgressState selectedIndex,
           ProgressState customIndex,
           int initialValue,
           boolean persistSize,
           SettingsActivity activity,
           ListRowView summaryText,
           CarPlaySizeChoice sizeOption) {

      this.options = options;
      this.selectedIndex = selectedIndex;
      this.customIndex = customIndex;
      this.initialValue = initialValue;
      this.persistSize = persistSize;
      this.activity = activity;
      this.summaryText = summaryText;
      this.sizeOption = sizeOption;
   }

   // onClick
   @Override
   public final void onClick(DialogInterface dialog, int which) {

      // selectedIndex and customIndex are ProgressState holders shared with the dialog, and their
      // progress is read at click time, not at construction.
      CarPlaySizeChoice selectedOption = (CarPlaySizeChoice) options.get(selectedIndex.progress);

      int diagonalInches;
      if (selectedOption.custom) {
         diagonalInches = customIndex.progress;
      } else {
         diagonalInches = selectedOption.widthMillimeters;
      }

      // A click that changes nothing writes and refreshes nothing.
      if (diagonalInches != initialValue) {

         if (persistSize) {

            com.evvelin.xcertplay.fisker.CarPlaySettings settings = com.evvelin.xcertplay.fisker.CarPlaySettings.instance;
            // The flag is true only for -1, and -1 also skips the width write below.
            boolean useDefault = (diagonalInches == -1);
            SharedPreferences prefs = com.evvelin.xcertplay.fisker.CarPlaySettings.getPrefs(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.getClass();
            editor.putBoolean("fisker_ocean_carplay_size", useDefault);
            editor.apply();
         }

         if (diagonalInches != -1) {
            SafeAreaHelperHolder helper = SettingsHelper.safeAreaHelper;
            SharedPreferences.Editor editor = activity.getSharedPreferences("xcertplay_airplay", 0).edit();
            com.evvelin.xcertplay.airplay.AirPlaySession session = com.evvelin.xcertplay.airplay.DataKey.session;
            // Clamps to 100..400 and rounds to the nearest multiple of 5: 253 gives (253 - 98) / 5
            // * 5 + 100 = 255, 252 gives 250, and 400 stays 400.
            editor.putInt("display_width_physical_mm", (MathUtils.clamp(diagonalInches, 100, 400) - 98) / 5 * 5 + 100).apply();
         }

         // The summary is built from sizeOption, the option given at construction.
         String summary = SettingsActivity.formatSizeSummary(sizeOption, activity);
         summaryText.setValue(summary);

         View warningView = activity.sizeWarningView;
         if (warningView != null) {
            int visible;
            // 8 and 0 are View.GONE and View.VISIBLE, so the warning hides when FiskerCanReader
            // reports that it is available.
            if (com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable()) {
               visible = 8;
            } else {
               visible = 0;
            }
            warningView.setVisibility(visible);
         }

         // Only a running session gets the new display settings at once.
         if (CarPlayBackgroundSession.INSTANCE.isRunning()) {
            SafeAreaHelperHolder helper = SettingsHelper.safeAreaHelper;
            activity.applyDisplaySettings(SettingsHelper.displaySettingsFor(activity), false);
         }
      }
   }
}
