package com.evvelin.xcertplay;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

import unnamed.ContentEquality;
import unnamed.Logger;
import unnamed.UnaryFunction;

public abstract class MainThreadHub {
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Insertion-ordered and free of duplicates. It is only added to on the main thread.
    */
   public static final LinkedHashSet<UnaryFunction> listeners = new LinkedHashSet();
   public static Snapshot defaultCallback;

   static {
      defaultCallback = new Snapshot();
   }

   // Must be called on the main thread; the callback receives the current snapshot right away
   public static CallbackTask register(UnaryFunction callback) {
      if (ContentEquality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
         // Registering the same callback again leaves the set unchanged. The callback is still
         // invoked again and a new CallbackTask is returned.
         listeners.add(callback);
         callback.invoke(defaultCallback);
         return new CallbackTask(0, callback);
      } else {
         Logger.fail("Check failed.");
         return null;
      }
   }

   /** Tells the wheel key service that its settings changed. */
   public static void refreshWheelSettings() {
      UiHelper.notifyWheelKeyService();
   }
}
