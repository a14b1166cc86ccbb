/*
 * Value wrapper around one packed long; equality, hashing and the string form all use only that
 * long.
 */
package unnamed;

public final class IndirectPointerEventData {
   public final long packedValue;

   public IndirectPointerEventData(long packedValue) {
      this.packedValue = packedValue;
   }

   public boolean equals(Object other) {
      boolean result = false;
      // Null or an object of any other type is unequal.
      if (!(other instanceof IndirectPointerEventData)) {
         return result;
      } else {
         long otherValue = ((IndirectPointerEventData)other).packedValue;
         // check if equal
         long ownValue;
         ownValue = this.packedValue;

         // Two instances are equal exactly when their longs match, which keeps equals in line with
         // Long.hashCode below.
         if (ownValue != otherValue) {
            return result;
         } else {
            result = true;
            return result;
         }
      }
   }

   public int hashCode() {
      return Long.hashCode(this.packedValue);
   }

   public String toString() {
      java.lang.StringBuilder builder = new java.lang.StringBuilder();
      builder.append("IndirectPointerEventData(packedValue=");
      // The raw long is printed without unpacking it.
      builder.append(this.packedValue);
      builder.append(")");
      return builder.toString();
   }
}
