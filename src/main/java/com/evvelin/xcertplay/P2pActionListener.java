/*
 * Routes Wi-Fi Direct action results by kind. For a reset, success asks for group info with a
 * deadline 4 s ahead through WifiGroupInfoListener, and failure closes the channel and shows a
 * message. For createGroup, the GroupRequest and P2pPeerState are checked under the
 * ConnectionMonitor lock. Only the first reply for an attempt takes effect: it marks the attempt
 * finished, records readiness or a P2pCreateRejected failure, and wakes the waiters with
 * notifyAll.
 */
package com.evvelin.xcertplay;

import android.net.wifi.p2p.WifiP2pManager;
import android.os.SystemClock;

import com.coastplay.R;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.network.P2pPeerState;
import com.evvelin.xcertplay.network.P2pCreateRejected;
import com.evvelin.xcertplay.network.ConnectionMonitor;

import unnamed.GroupRequest;

/**
 * Wi-Fi Direct action results, told apart by {@link #kind}: 0 handles a group reset from the
 * settings screen, any other kind handles a createGroup request.
 */
public final class P2pActionListener implements WifiP2pManager.ActionListener {

    /**
     * With kind 0, primary is the WifiP2pManager, resource the channel and secondary the
     * SettingsActivity. Otherwise primary is the GroupRequest, resource the ConnectionMonitor and
     * secondary the attempt.
     */
    public final int kind;

    public final Object primary;

    public final AutoCloseable resource;

    public final Object secondary;

    public P2pActionListener(Object primary, AutoCloseable resource, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.resource = resource;
        this.secondary = secondary;
    }

    @Override
    public final void onFailure(int reason) {
        switch (kind) {
            case 0: {
                WifiP2pManager.Channel channel = (WifiP2pManager.Channel) this.resource;
                CarPlayCompat.closeP2pChannel(channel);
                SettingsActivity activity = (SettingsActivity) this.secondary;
                AndroidUtils.showMessage(activity, R.string.could_not_reset_wi_fi_direct_close_the_other_projection_ap,
                        activity, true);
                return;
            }
            default: {
                long nanoTime = System.nanoTime();
                P2pPeerState attempt = (P2pPeerState) this.secondary;
                // The reply time is measured before the lock is taken. For example, a creation at
                // 1 000 000 000 ns and a reply at 1 250 000 000 ns give 250 ms.
                long replyMs = (nanoTime - attempt.createdAtNanos) / 1000000L;
                ConnectionMonitor controller = (ConnectionMonitor) this.resource;
                Object lock = controller.lock;
                GroupRequest request = (GroupRequest) this.primary;
                synchronized (lock) {
                    // Ignore replies for an attempt that already finished or was replaced
                    if (attempt.finished || (P2pPeerState) request.attempt != attempt) {
                        return;
                    }
                    attempt.finished = true;
                    attempt.failure = new P2pCreateRejected(reason,
                            "Wi-Fi P2P createGroup failed: " + ConnectionMonitor.describeRemoveReason(reason) + " (code=" + reason
                            + ")", Long.valueOf(replyMs));
                    // Wakes every thread waiting on the lock for this attempt's outcome.
                    controller.lock.notifyAll();
                }
                ((ConnectionMonitor) this.resource).logger
                        .log("Wi-Fi P2P create rejected code=" + reason + " reason="
                                + ConnectionMonitor.describeRemoveReason(reason) + " replyMs=" + replyMs);
                return;
            }
        }
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
            case 0: {
                // The deadline is 4 000 ms of elapsed realtime after the reset succeeded.
                long deadline = SystemClock.elapsedRealtime() + 4000L;
                WifiP2pManager manager = (WifiP2pManager) this.primary;
                WifiP2pManager.Channel channel = (WifiP2pManager.Channel) this.resource;
                SettingsActivity activity = (SettingsActivity) this.secondary;
                manager.requestGroupInfo(channel, new WifiGroupInfoListener(deadline, channel, manager, activity));
                return;
            }
            default: {
                GroupRequest request = (GroupRequest) this.primary;
                WifiP2pManager.Channel channel = (WifiP2pManager.Channel) request.channel;
                ConnectionMonitor controller = (ConnectionMonitor) this.resource;
                Object lock = controller.lock;
                P2pPeerState attempt = (P2pPeerState) this.secondary;
                boolean stale;
                synchronized (lock) {
                    // A success arriving after the attempt already finished changes nothing.
                    if (attempt.finished) {
                        return;
                    }
                    stale = true;
                    attempt.finished = true;
                    request.succeeded = true;
                    // A group counts as ready only while this request is still the monitor's
                    // active one, the attempt matches, the request is not abandoned and the
                    // monitor is not closed. A closed monitor, for example, leaves groupReady
                    // false and sends the group to release.
                    if (controller.activeRequest == request && (P2pPeerState) request.attempt == attempt
                            && !request.abandoned && !controller.closed) {
                        controller.groupReady = true;
                        controller.lock.notifyAll();
                        stale = false;
                    }
                }
                // A group created for a request nobody waits for any more is released again
                if (stale && channel != null) {
                    ConnectionMonitor owner = (ConnectionMonitor) this.resource;
                    String groupName = owner.groupName;
                    // When no group name is set, defaultGroupName is used.
                    owner.releaseGroup(channel, false, groupName == null ? owner.defaultGroupName : groupName);
                }
                return;
            }
        }
    }
}
