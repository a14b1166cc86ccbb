/*
 * A value object that pairs an owner and an id with a version and a byte payload. Equality,
 * hashing and the text form all compare the bytes by content, not by array identity.
 */
package com.evvelin.xcertplay;

import java.util.Arrays;

import unnamed.LogFormat;

public final class PayloadRequest {
   public final Object owner;
   public final int id;
   public final long version;
   public final byte[] bytes;

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PayloadRequest) {
            PayloadRequest request = (PayloadRequest)other;
            // Two requests holding different arrays with the same bytes are equal. owner must not
            // be null, because its equals is called.
            if (this.owner.equals(request.owner) && this.id == request.id && this.version == request.version && Arrays.equals(this.bytes, request.bytes)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final String toString() {
      String byteText = Arrays.toString(this.bytes);
      return "Request(owner=" + this.owner + ", id=" + this.id + ", version=" + this.version + ", bytes=" + byteText + ")";
   }

   @Override
   public final int hashCode() {
      int result = this.owner.hashCode() * 31;
      int combined = LogFormat.hashWith(LogFormat.hashStep(this.id, result, 31), 31, this.version);
      return Arrays.hashCode(this.bytes) + combined;
   }

   /**
    * The array is stored as passed, so changing it later changes equals and hashCode.
    */
   public PayloadRequest(Object owner, int id, long version, byte[] data) {
      this.owner = owner;
      this.id = id;
      this.version = version;
      this.bytes = data;
   }
}
