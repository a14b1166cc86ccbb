/*
 * Value key for a physical wheel key made of device, code and scan; two keys match only when all
 * three numbers agree.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class PhysicalWheelKey {

   // Fields
   public final int device;
   public final int code;
   public final int scan;

   // Constructor
   public PhysicalWheelKey(int device, int code, int scan) {
      this.device = device;
      this.code = code;
      this.scan = scan;
   }

   // hashCode
   @Override
   public final int hashCode() {
      // Mixes the same three fields that equals compares, device first, so equal keys give equal
      // hashes.
      int result = Integer.hashCode(device) * 31;
      result = LogFormat.hashStep(code, result, 31);
      return Integer.hashCode(scan) + result;
   }

   // toString
   @Override
   public final String toString() {
      // Renders, for example, as PhysicalWheelKey(device=1, code=2, scan=3) for device 1, code 2
      // and scan 3.
      StringBuilder sb = LogFormat.startBuilder(
              "PhysicalWheelKey(device=",
              device,
              ", code=",
              code,
              ", scan=");

      return LogFormat.finish(sb, scan, ")");
   }

   // equals
   @Override
   public final boolean equals(Object other) {

      if (this == other) {
         return true;
      }

      if (!(other instanceof PhysicalWheelKey)) {
         return false;
      }

      PhysicalWheelKey key = (PhysicalWheelKey) other;

      if (device != key.device) {
         return false;
      }

      if (code != key.code) {
         return false;
      }

      return scan == key.scan;
   }
}
