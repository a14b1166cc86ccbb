package com.evvelin.xcertplay;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.network.ConversionFunction;
import com.evvelin.xcertplay.transport.PlugComparator;

import java.util.Collection;
import java.util.LinkedHashSet;

import unnamed.ScreenState;
import unnamed.Collections2;

/**
 * Stores the charging plug selection from the dialog in fisker_settings.
 */
public final class ChargingPlugsSaveListener implements DialogInterface.OnClickListener {
   public final LinkedHashSet selectedPlugs;
   public final ScreenState holder;
   public final SettingsActivity activity;
   public final ListRowView refresh;
   public final String tag;

   public ChargingPlugsSaveListener(LinkedHashSet selectedPlugs, ScreenState holder, SettingsActivity activity, ListRowView refresh, String tag) {
      CarPlaySettings settings = CarPlaySettings.INSTANCE;
      this.selectedPlugs = selectedPlugs;
      this.holder = holder;
      this.activity = activity;
      this.refresh = refresh;
      this.tag = tag;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CarPlaySettings settings = CarPlaySettings.INSTANCE;
      ScreenState holder = this.holder;
      Collection plugs = this.selectedPlugs;
      // Writes only when the selection changed and is not empty; an empty selection keeps the
      // stored value.
      if (!plugs.equals(holder.value) && !plugs.isEmpty()) {
         SettingsActivity activity = this.activity;
         SharedPreferences.Editor editor = activity.getSharedPreferences("fisker_settings", 0).edit();
         editor.putString("charging_plugs", Collections2.joinToString(Collections2.sortedWith(Collections2.toList(Collections2.toMutableSet(plugs)), new PlugComparator(1)), ",", null, null, new ConversionFunction(28), 30));
         editor.apply();
         // holder.o is re-read from preferences so the next comparison uses what was stored.
         holder.value = CarPlaySettings.getChargingPlugs(activity);
         SettingsActivity.refreshChargingRow(holder, activity, this.refresh, this.tag);
         activity.onSettingChanged(activity.getString(R.string.charging_connectors));
      }

   }
}
