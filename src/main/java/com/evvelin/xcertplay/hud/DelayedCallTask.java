/*
 * Runnable that the scheduler runs in two modes, chosen by constructor argument order. Kind 0,
 * built from (call, context), is the delayed retry from scheduleRetry. Kind 1, built from
 * (context, call), applies the call and, when it is null, arms a fresh watcher.
 */
package com.evvelin.xcertplay.hud;

import android.content.Context;

import unnamed.ContentEquality;

public final class DelayedCallTask implements Runnable {

   public final int kind;
   public final CallInfo call;
   public final Context context;

   public DelayedCallTask(CallInfo call, Context context) {
      this.kind = 0;
      this.call = call;
      this.context = context;
   }

   public DelayedCallTask(Context context, CallInfo call) {
      this.kind = 1;
      this.context = context;
      this.call = call;
   }

   @Override
   public void run() {
      int kind = this.kind;
      CallInfo call = this.call;
      Context context = this.context;
      switch (kind) {
         case 0:
         // Cleared first so that scheduleRetry, when called inside applyCallState, does not see a
         // pending task.
         BydCallController.pendingTask = null;
         // Re-applies only if the request is an end, or the overlay is still on and the call is
         // still current; otherwise the retry quietly expires.
         if (call == null || HudOverlayChecker.isEnabled(context) && ContentEquality.areEqual(BydCallController.currentCall(), call)) {
            BydCallController.applyCallState(context, call);
         }
         return;
         default:
         BydCallController.applyCallState(context, call);
         if (call == null) {
            // After an end, a watcher is pre-armed for the next call.
            BydCallController.armCallWatcher(context);
         }
         return;
      }
   }
}
