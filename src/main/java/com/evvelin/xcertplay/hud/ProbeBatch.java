/*
 * Pairs a capabilities snapshot with three counts from one probe run: transport replies, fields
 * that replied and failed reads. equals compares all four values. hashCode folds them with
 * multiplier 31, so equal batches hash alike.
 */
package com.evvelin.xcertplay.hud;

import unnamed.LogFormat;

public final class ProbeBatch {
   public final BydVehicleCapabilities capabilities;
   public final int transportReplies;
   public final int repliedFields;
   public final int failedReads;

   public ProbeBatch(BydVehicleCapabilities capabilities, int transportReplies, int repliedFields, int failedReads) {
      this.capabilities = capabilities;
      this.transportReplies = transportReplies;
      this.repliedFields = repliedFields;
      this.failedReads = failedReads;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof ProbeBatch) ? false :
                 this.capabilities.equals(((ProbeBatch)other).capabilities) &&
                         this.transportReplies == ((ProbeBatch)other).transportReplies &&
                         this.repliedFields == ((ProbeBatch)other).repliedFields &&
                         this.failedReads == ((ProbeBatch)other).failedReads;
      }
   }

   @Override
   public int hashCode() {
      // capabilities' hash times 31 is mixed with transportReplies, then repliedFields, and
      // failedReads is added last.
      return Integer.hashCode(this.failedReads) +
              LogFormat.mixInt(this.repliedFields, LogFormat.mixInt(this.transportReplies, this.capabilities.hashCode() * 31, 31), 31);
   }

   public String toString() {
      return "ProbeBatch(capabilities=" + this.capabilities +
              ", transportReplies=" + this.transportReplies +
              ", repliedFields=" + this.repliedFields +
              ", failedReads=" + this.failedReads + ")";
   }
}
