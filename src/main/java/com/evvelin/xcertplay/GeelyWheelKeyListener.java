/*
 * Handles steering-wheel key callbacks from the OneOS input service. Short clicks on three key
 * codes are sent to AppContextHolder as actions 3, 4 and 5, and a long press on one key asks the
 * current session for Siri. The other callbacks do nothing.
 */
package com.evvelin.xcertplay;

import android.util.Log;

import com.geely.lib.oneosapi.input.IInputListener;
import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.FailureResult;

public final class GeelyWheelKeyListener extends IInputListener.Stub {
   @Override
   public final void onKeyCodeEvent(int keyCode, int function, int extra) {
   }

   @Override
   public final void onShortClick(int keyCode, int displayId) {
      GeelyInputBinder binder = GeelyInputBinder.INSTANCE;
      int action;
      switch(keyCode) {
      case 200085:
         action = 3;
         break;
      case 200087:
         action = 4;
         break;
      case 200088:
         action = 5;
         break;
      // Any other key code returns without dispatching. For example, key 200087 dispatches action
      // 4.
      default:
         return;
      }

      AppContextHolder.INSTANCE.dispatchKey(action, "geely-wheel");
   }

   @Override
   public final void onDoubleClick(int keyCode, int function) {
   }

   @Override
   public final void onLongPressTriggered(int keyCode, int displayId) {
      Log.i("DiPlay-GeelyWheel", "long press key=" + keyCode + " func=" + displayId);
      if (keyCode == 200231) {
         SessionController session;
         // The session is read under the AppContextHolder lock, and the request runs after the
         // lock is released.
         synchronized(AppContextHolder.INSTANCE) {
            session = AppContextHolder.session;
         }

         boolean result;
         if (session == null) {
            result = false;
         } else {
            Object outcome;
            try {
               outcome = session.requestSiri();
            } catch (Throwable e) {
               outcome = new FailureResult(e);
            }
            // A failed request counts as not requested.
            result = (Boolean)(outcome instanceof FailureResult ? Boolean.FALSE : outcome);
         }

         // The log shows false when no session exists.
         Log.i("DiPlay-GeelyWheel", "Siri requested=" + result);
      }
   }

   @Override
   public final void onHoldingPressStarted(int keyCode, int function) {
   }

   @Override
   public final void onHoldingPressStopped(int keyCode, int function) {
   }
}
