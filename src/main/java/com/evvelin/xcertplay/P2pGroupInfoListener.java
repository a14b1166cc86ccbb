/*
 * Reacts to the reply to a Wi-Fi peer-to-peer group info request by tearing the group down. When a
 * group is present it is removed through the manager, with a P2pActionListener holding the same
 * manager, channel and activity receiving the outcome. With no group, the channel is closed and
 * the activity resets its peer-to-peer state.
 */
package com.evvelin.xcertplay;

import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

import com.evvelin.xcertplay.compat.CarPlayCompat;

public final class P2pGroupInfoListener implements WifiP2pManager.GroupInfoListener {
    public final SettingsActivity activity;
    public final WifiP2pManager.Channel channel;
    public final WifiP2pManager manager;

    @Override // android.net.wifi.p2p.WifiP2pManager.GroupInfoListener
    public final void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
        WifiP2pManager.Channel channel = this.channel;
        SettingsActivity settingsActivity = this.activity;
        // An existing group is removed first; without one the channel is closed right away
        if (wifiP2pGroup != null) {
            this.manager.removeGroup(channel, new P2pActionListener(this.manager, channel, settingsActivity, 0));
        } else {
            CarPlayCompat.closeP2pChannel(channel);
            // The first argument is true here, while ActivityActionHandler's code 2 passes false.
            settingsActivity.resetWifiDirect(true, false);
        }
    }

    public P2pGroupInfoListener(WifiP2pManager.Channel channel, SettingsActivity settingsActivity, WifiP2pManager wifiP2pManager) {
        this.channel = channel;
        this.activity = settingsActivity;
        this.manager = wifiP2pManager;
    }
}
