/*
 * Wraps one Owner, exposed as the final source field.
 */
package unnamed;

public final class SourceHolder {
   public final Owner source;

   public SourceHolder(Owner source, Tag tag) {
      this.source = source;
   }
}
