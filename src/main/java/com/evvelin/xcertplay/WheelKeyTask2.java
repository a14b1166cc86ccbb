/*
 * Runnable posted for a WheelKeyService; its mode picks one of four jobs. Mode 0 turns a pending
 * retry into a connection request, mode 1 delivers a pending Siri double key press, and mode 2
 * calls verifyReady(true). Any other mode refreshes state and reconnects when that is allowed.
 */
package com.evvelin.xcertplay;

public final class WheelKeyTask2 implements Runnable {

   // Fields
   public final int mode;
   public final WheelKeyService service;

   // Constructor
   public WheelKeyTask2(WheelKeyService service, int mode) {
      this.mode = mode;
      this.service = service;
   }

   // run
   @Override
   public final void run() {

      int mode = this.mode;
      WheelKeyService self = this.service;

      switch (mode) {

         case 0: {

            // Runs only if a retry is still pending, so a retry cancelled in the meantime does
            // nothing.
            if (self.retryPending.get()) {

               self.cancelRetry();
               self.requestConnection(false);
            }

            break;
         }

         // Pending Siri double-key press
         case 1: {

            PendingDoublePress pending = self.pendingDoublePress;
            // The pending press is cleared before any check, so it is used at most once, even when
            // the checks below drop it.
            self.pendingDoublePress = null;

            WheelKeyService current = WheelKeyService.instance;

            // Drops the press if the service instance was replaced, nothing is pending, or the
            // session changed since the press was recorded.
            if (current != self ||
                    pending == null ||
                    self.sessionSupplier.invoke() != pending.session) {

               break;
            }

            if (!WheelMapPrefs.isSiriDoublePressEnabled(self) ||
                    !WheelMapPrefs.matchesSiri(self, pending.assignedKey) ||
                    ConnectionGate.isAudioInUse(self)) {

               break;
            }

            Object sent = self.siriDoubleKeySender.invoke();

            int interval = pending.intervalMillis;
            int delay = pending.triggerDelayMillis;

            ConnectionGate.logWheelKey("Siri double key sent=" + sent
                    + " intervalMs=" + interval
                    + " delayMs=" + delay);

            break;
         }

         case 2: {

            WheelKeyService current =
                    WheelKeyService.instance;

            self.verifyReady(true);

            break;
         }

         default: {

            WheelKeyService current =
                    WheelKeyService.instance;

            self.refreshState();

            // Reconnects only when reconnect is enabled and there is an active target after the
            // refresh.
            if (self.reconnectEnabled.get() &&
                    self.activeTarget() != null) {

               self.reconnect(false);
            }

            break;
         }
      }
   }
}
