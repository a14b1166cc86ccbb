/*
 * A process-wide holder, guarded by lock, for the current host object, its nullable Boolean state
 * and the listeners told when that state changes. Each mutator updates the fields and copies the
 * listener values while holding the lock, then calls the listeners after releasing it. Because of
 * that copy, a listener that registers another listener does not modify the map while it is being
 * iterated. Each registration is keyed by a fresh Object and kept in insertion order. Listeners
 * receive null when the current host is destroyed.
 */
package com.evvelin.xcertplay;

import java.util.Collection;
import java.util.LinkedHashMap;

import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.Collections2;
import unnamed.RegistrationHandle;
import unnamed.UnaryFunction;

public abstract class HostStateRegistry {
   public static Object currentHost;
   public static Boolean currentState;
   public static final Object lock = new Object();
   public static final LinkedHashMap listeners = new LinkedHashMap<>();

   /** Clears the state when the given activity is the current host and notifies listeners with null. */
   public static void onHostDestroyed(CarPlayHostActivity activity) {
      Iterable snapshot;
      synchronized (lock) {
         if (currentHost != activity) {
            return;
         }

         currentHost = null;
         // With no state set there is nothing to retract, so the host is cleared and no listener
         // is notified.
         if (currentState == null) {
            return;
         }

         currentState = null;
         Collection values = listeners.values();
         values.getClass();
         snapshot = Collections2.toList((Iterable) values);
      }

      for (UnaryFunction listener : (Iterable<UnaryFunction>) snapshot) {
         listener.invoke(null);
      }
   }

   /** Registers a listener and immediately delivers the current state to it. */
   public static RegistrationHandle addListener(UnaryFunction listener) {
      Object key = new Object();
      Boolean state;
      synchronized (lock) {
         listeners.put(key, listener);
         state = currentState;
      }

      // The state is delivered after the lock is released, and it is null if nothing has been set
      // or the host was destroyed.
      listener.invoke(state);
      // The fresh key is the only way to reach this map entry again, so the handle carries it.
      return new RegistrationHandle(1, key);
   }

   public static void setState(Object host, boolean state) {
      Iterable snapshot;
      synchronized (lock) {
         // areEqual compares the boxed state, so a change from null to true counts as a change and
         // true to true does not. The host is replaced even when the state is unchanged.
         boolean unchanged = ContentEquality.areEqual(currentState, state);
         currentHost = host;
         currentState = state;
         if (!unchanged) {
            Collection values = listeners.values();
            values.getClass();
            snapshot = Collections2.toList((Iterable) values);
         } else {
            snapshot = EmptyIterable.INSTANCE;
         }
      }

      for (UnaryFunction listener : (Iterable<UnaryFunction>) snapshot) {
         listener.invoke(state);
      }
   }

   /**
    * Narrows the host to CarPlayHostActivity, the type onHostDestroyed compares against.
    */
   public static void setHostState(CarPlayHostActivity host, boolean state) {
      setState(host, state);
   }
}
