package com.evvelin.xcertplay;

import android.content.Intent;

import unnamed.Task;
import unnamed.UnitValue;

/**
 * Mode 0 or mode 1 is picked by the constructor's argument order, host first or enabled first.
 */
public final class NavigateHomeAction implements Task {
   public final int mode;
   public final SettingsFragment host;
   public final boolean enabled;

   public NavigateHomeAction(SettingsFragment host, boolean enabled) {
      this.mode = 0;
      this.host = host;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke() {
      SettingsFragment host = this.host;
      boolean enabled = this.enabled;
      switch (this.mode) {
         case 0: {
            AirPlayPrefs.saveChoice(host, enabled);
            // host.callbacks must be a HostActions, or the cast throws.
            HostActions actions = (HostActions) host.callbacks;
            CarPlayHostActivity activity = actions.activity;
            CarPlayOverlay overlay = activity.overlay;
            // A missing overlay counts as finished.
            if (overlay != null ? overlay.finished : true) {
               actions.proceed();
            } else {
               activity.handleCarPlayRequest("CarPlay asked for");
            }
            return UnitValue.INSTANCE;
         }
         default:
            // Mode 1 either opens the home screen through a MAIN intent with the HOME category, or
            // closes this screen.
            if (enabled) {
               host.startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"));
            } else {
               host.closeScreen();
            }
            return UnitValue.INSTANCE;
      }
   }

   public NavigateHomeAction(boolean enabled, SettingsFragment host) {
      this.mode = 1;
      this.enabled = enabled;
      this.host = host;
   }
}
