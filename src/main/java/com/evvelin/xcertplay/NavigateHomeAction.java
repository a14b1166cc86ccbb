/*
 * Deferred action for SettingsActivity whose behaviour is chosen by constructor. Mode 0 saves a
 * choice, then either goes back or re-requests CarPlay. Mode 1 either opens the home launcher or
 * closes the settings screen. invoke returns Unit.INSTANCE in both modes.
 */
package com.evvelin.xcertplay;

import android.content.Intent;

import unnamed.Task;
import unnamed.Unit;

public final class NavigateHomeAction implements Task {
   public final int mode;
   public final SettingsActivity host;
   public final boolean enabled;

   public NavigateHomeAction(SettingsActivity host, boolean enabled) {
      this.mode = 0;
      this.host = host;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke() {
      SettingsActivity host = this.host;
      boolean enabled = this.enabled;
      switch (this.mode) {
         case 0: {
            SettingsHelper.saveChoice(host, enabled);
            // host.host must be a HostActions, or the cast throws.
            HostActions actions = (HostActions) host.host;
            CarPlayHostActivity activity = actions.host;
            CarPlayOverlay overlay = activity.screenController;
            // A missing overlay is treated like one that is not over CarPlay, so back handling
            // runs.
            if (overlay != null ? !overlay.overCarPlay : true) {
               actions.handleBack();
            } else {
               activity.handleCarPlayRequest("CarPlay asked for");
            }
            return Unit.INSTANCE;
         }
         default:
            if (enabled) {
               // The standard MAIN intent with the HOME category brings up the device's home
               // screen.
               host.startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"));
            } else {
               host.closeScreen();
            }
            return Unit.INSTANCE;
      }
   }

   /**
    * Same parameters in reverse order; the order alone selects mode 1.
    */
   public NavigateHomeAction(boolean enabled, SettingsActivity host) {
      this.mode = 1;
      this.enabled = enabled;
      this.host = host;
   }
}
