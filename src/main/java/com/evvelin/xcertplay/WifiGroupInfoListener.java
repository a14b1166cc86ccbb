/*
 * Checks the Wi-Fi Direct group before starting a session. When there is no group, it closes the
 * channel and starts a session, unless the activity is finishing or a session is already active.
 * While a group exists and the deadline is still ahead, it posts a TeardownTask on the activity's
 * handler after 200 ms. Once the deadline passes, it closes the channel and shows a toast saying
 * Wi-Fi Direct is still busy.
 */
package com.evvelin.xcertplay;

import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.SystemClock;

import com.coastplay.R;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.fisker.FiskerSupport;

import java.util.Set;

public final class WifiGroupInfoListener implements WifiP2pManager.GroupInfoListener {
   public final WifiP2pManager.Channel channel;
   public final SettingsActivity owner;
   /**
    * The deadline is in SystemClock.elapsedRealtime milliseconds, so wall-clock changes do not
    * move it.
    */
   public final long deadline;
   public final WifiP2pManager p2pManager;

   public WifiGroupInfoListener(long deadline, WifiP2pManager.Channel channel, WifiP2pManager p2pManager, SettingsActivity owner) {
      this.channel = channel;
      this.owner = owner;
      this.deadline = deadline;
      this.p2pManager = p2pManager;
   }

   @Override
   public final void onGroupInfoAvailable(WifiP2pGroup group) {
      if (group == null) {
         CarPlayCompat.closeP2pChannel(this.channel);
         Set stateSet = SettingsActivity.STATE_SET;
         if (!this.owner.isActivityFinishing() && !this.owner.isSessionActive()) {
            this.owner.startSession(true, false);
         }

      } else {
         // The comparison uses >=, so a deadline equal to now counts as passed. For example, with
         // a deadline of 5000 and a current time of 5000, the toast is shown.
         if (SystemClock.elapsedRealtime() >= this.deadline) {
            CarPlayCompat.closeP2pChannel(this.channel);
            String message = this.owner.getString(R.string.wi_fi_direct_is_still_busy_close_the_other_projection_app);
            FiskerSupport.showToast(this.owner, message, true);
         } else {
            // A group still exists: check again shortly until the deadline passes.
            this.owner.handler.postDelayed(new TeardownTask(this.deadline, this.channel, this.p2pManager, this.owner), 200L);
         }

      }
   }
}
