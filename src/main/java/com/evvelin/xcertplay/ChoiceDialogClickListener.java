package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressState;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.IntRange;
import unnamed.Ranges;
import unnamed.Logger;

/**
 * Opens the CarPlay size dialog, a single-choice list with a slider for the custom entry.
 */
public final class ChoiceDialogClickListener implements View.OnClickListener {
   public final SettingsActivity activity;
   public final boolean includeAll;
   public final CarPlaySizeChoice selected;
   public final String title;
   public final ListRowView listener;

   public ChoiceDialogClickListener(SettingsActivity activity, boolean includeAll, CarPlaySizeChoice selected, String title, ListRowView listener) {
      this.activity = activity;
      this.includeAll = includeAll;
      this.selected = selected;
      this.title = title;
      this.listener = listener;
   }

   @Override
   public final void onClick(View v) {
      CarPlaySettings settings = CarPlaySettings.INSTANCE;
      boolean fiskerAvailable = FiskerCanReader.INSTANCE.isAvailable();
      SettingsActivity activity = this.activity;
      int selectedIndex = -1;
      int currentSize;
      // With Fisker available and fisker_ocean_carplay_size on (default true), currentSize is -1,
      // so no fixed width can match.
      if (fiskerAvailable && activity.getSharedPreferences("fisker_settings", 0).getBoolean("fisker_ocean_carplay_size", true)) {
         currentSize = -1;
      } else {
         currentSize = SettingsHelper.getCarPlaySize(activity);
      }

      boolean includeAll = this.includeAll;
      CarPlaySizeChoice selected = this.selected;
      // With includeAll, the selected choice is placed ahead of the size options.
      List base = includeAll ? Collections2.singletonList(selected) : EmptyIterable.INSTANCE;

      ArrayList choices = Collections2.plus(base, PlugUtils.sizeOptions(activity, SettingsHelper.getCarPlaySize(activity)));
      ProgressState checked = new ProgressState();
      int size = choices.size();
      for (int i = 0; i < size; i++) {
         CarPlaySizeChoice choice = (CarPlaySizeChoice) choices.get(i);
         // The first match wins, and a custom choice is never matched while currentSize is -1.
         if (choice.widthMillimeters == currentSize && (!choice.custom || currentSize != -1)) {
            selectedIndex = i;
            break;
         }
      }

      // With no match, the first entry is checked.
      checked.progress = selectedIndex < 0 ? 0 : selectedIndex;
      int count = choices.size();
      for (int i = 0; i < count; i++) {
         CarPlaySizeChoice choice = (CarPlaySizeChoice) choices.get(i);
         // The dialog is built around the first custom choice only, and the method returns after
         // showing it.
         if (choice.custom) {
            ProgressState width = new ProgressState();
            int initialWidth = width.progress = choice.widthMillimeters;
            VehicleTileBuilder valueFormat = new VehicleTileBuilder(width, 0);
            List steps = Collections2.toList(Ranges.step(new IntRange(100, 400), 5));
            String label = activity.getString(R.string.physical_length);
            SliderRow slider = new SliderRow(activity, activity, label, steps, initialWidth, new ValueMapper(22));
            slider.seekBar.setContentDescription(label);
            slider.valueFormat = valueFormat;
            slider.setPadding(activity.dp(24), 0, activity.dp(24), 0);
            // The slider is visible only when the checked choice is custom: 0 is VISIBLE and 8 is
            // GONE.
            slider.setVisibility(((CarPlaySizeChoice) choices.get(checked.progress)).custom ? 0 : 8);
            AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity).setTitle(this.title);
            ArrayList labels = new ArrayList<>(Collections2.collectionSizeOrDefault(choices));
            int labelCount = choices.size();
            for (int j = 0; j < labelCount; j++) {
               labels.add(((CarPlaySizeChoice) choices.get(j)).label);
            }

            AlertDialog.Builder dialogBuilder = builder.setSingleChoiceItems((CharSequence[]) labels.toArray(new String[0]), checked.progress, new DialogClickHandler2(2, slider, checked, choices)).setView(slider).setPositiveButton(activity.getString(CarPlayBackgroundSession.Companion.isRunning() ? R.string.apply_and_reconnect : R.string.save), new SizeOptionClickListener(choices, checked, width, currentSize, includeAll, activity, this.listener, selected));
            ActivityHolder.styleButton(dialogBuilder, -2);
            dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), null).show();
            return;
         }
      }

      // This is reached only when no choice is custom, and qc2.e reports it.
      Logger.noSuchElement("Collection contains no element matching the predicate.");
   }
}
