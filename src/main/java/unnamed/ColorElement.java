/*
 * Modifier element that holds a color and builds `ol0` nodes carrying that color plus a fixed 1.0
 * factor. Equality and hashing depend only on the color, so two elements holding the same color
 * instance compare equal and hash alike.
 */
package unnamed;

public final class ColorElement extends ModifierNodeElement {
   public final Color2 color;

   public ColorElement(Color2 color) {
      this.color = color;
   }

   /**
    * A new node gets the color and a fixed factor of 1.0. update() must set the same values so created
    * and updated nodes match.
    */
   @Override
   public final ModifierNode create() {
      ol0 node = new ol0();
      node.C = this.color;
      node.D = 1.0F;
      return node;
   }

   @Override
   public final void update(ModifierNode target) {
      // The cast throws ClassCastException if target is not the node type that create() builds.
      ol0 node = (ol0)target;
      node.C = this.color;
      node.D = 1.0F;
   }

   public final boolean equals(Object other) {
      boolean equalResult = true;
      if (this == other) {
         return true;
      } else {
         boolean result;
         if (other instanceof ColorElement) {
            Color2 ownColor = this.color;
            Color2 otherColor = ((ColorElement)other).color;
            // Colors are compared by reference, not with equals().
            if (ownColor == otherColor) {
               result = equalResult;
            } else {
               result = false;
            }
         } else {
            result = false;
         }

         return result;
      }
   }

   public final int hashCode() {
      int colorHash = this.color.hashCode();
      // The result is 31 times the color hash plus the hash of the constant factor, and that
      // constant is the same for every instance.
      return Float.hashCode(1.0F) + colorHash * 31;
   }
}
