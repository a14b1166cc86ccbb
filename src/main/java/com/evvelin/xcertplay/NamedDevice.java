/*
 * Immutable triple of a name, a label and an ActionContinuation route, with no behaviour of its
 * own.
 */
package com.evvelin.xcertplay;

public final class NamedDevice {
   public final String name;
   public final String label;
   public final ActionContinuation route;

   public NamedDevice(String name, String label, ActionContinuation route) {
      this.name = name;
      this.label = label;
      this.route = route;
   }
}
