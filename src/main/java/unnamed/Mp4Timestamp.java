/*
 * Immutable metadata entry holding creation time, modification time and timescale as raw longs,
 * with value equality over all three fields.
 */
package unnamed;

public final class Mp4Timestamp implements MetadataEntry {
   public final long creationTime;
   public final long modificationTime;
   public final long timescale;

   public Mp4Timestamp(long creationTime, long modificationTime, long timescale) {
      this.creationTime = creationTime;
      this.modificationTime = modificationTime;
      this.timescale = timescale;
   }

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof Mp4Timestamp)) {
         return false;
      } else {
         Mp4Timestamp other = (Mp4Timestamp)obj;
         if (this.creationTime != other.creationTime) {
            return false;
         } else if (this.modificationTime != other.modificationTime) {
            return false;
         } else {
            return this.timescale == other.timescale;
         }
      }
   }

   public final int hashCode() {
      // This is a 31-based hash seeded with 527. Example: creation 1, modification 2 and timescale
      // 3 give (1+527)*31 = 16368, then (16368+2)*31 = 507470, plus 3 = 507473.
      return Long.hashCode(this.timescale) + (Long.hashCode(this.modificationTime) + (Long.hashCode(this.creationTime) + 527) * 31) * 31;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // The stored values are printed as they are, without any conversion by the timescale.
      builder.append("Mp4Timestamp: creation time=");
      builder.append(this.creationTime);
      builder.append(", modification time=");
      builder.append(this.modificationTime);
      builder.append(", timescale=");
      builder.append(this.timescale);
      return builder.toString();
   }
}
