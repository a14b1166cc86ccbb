package com.evvelin.xcertplay;

import android.content.Context;

public final class ContextActionRunnable implements Runnable {
   public final int mode;
   public final Context context;
   public final SettingsActionTask receiver;

   public ContextActionRunnable(Context context, SettingsActionTask receiver, int mode) {
      this.mode = mode;
      this.context = context;
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      SettingsActionTask receiver = this.receiver;
      Context context = this.context;
      switch (mode) {
         case 0:
            WifiDriverInstaller installer = WifiDriverInstaller.instance;
            installer.finishTrial(context, kept -> receiver.invoke(), true);
            break;
         case 1:
            // Mode 1 reposts itself as mode 2 onto WifiDriverInstaller.worker, so applyTrial with
            // false runs there instead of on the caller's thread.
            WifiDriverInstaller.worker.execute(new ContextActionRunnable(context, receiver, 2));
            break;
         default:
            WifiDriverInstaller.instance.finishTrial(context, kept -> receiver.invoke(), false);
      }

   }
}
