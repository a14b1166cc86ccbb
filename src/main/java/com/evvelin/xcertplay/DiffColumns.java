/*
 * Holds two column lists with their line counts, plus an inline list and a heights list, and gives
 * equality, hashing and a text form over all six fields. The lists are stored by reference, so
 * changing them later changes the results of equals and hashCode.
 */
package com.evvelin.xcertplay;

import java.util.ArrayList;

import unnamed.LogFormat;

public final class DiffColumns {
   public final ArrayList left;
   public final ArrayList right;
   public final int leftLines;
   public final int rightLines;
   public final ArrayList inline;
   public final ArrayList heights;

   @Override
   public final boolean equals(Object other) {
      // The identity case returns true at once. Otherwise every field must match, and each list is
      // compared by its own equals.
      if (this != other) {
         if (other instanceof DiffColumns) {
            DiffColumns columns = (DiffColumns)other;
            if (this.left.equals(columns.left) && this.right.equals(columns.right) && this.leftLines == columns.leftLines && this.rightLines == columns.rightLines && this.inline.equals(columns.inline) && this.heights.equals(columns.heights)) {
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
      StringBuilder builder = new StringBuilder("Columns(left=");
      builder.append(this.left);
      builder.append(", right=");
      builder.append(this.right);
      builder.append(", leftLines=");
      LogFormat.appendPair(builder, this.leftLines, ", rightLines=", this.rightLines, ", inline=");
      return builder.append(this.inline).append(", heights=").append(this.heights).append(")").toString();
   }

   @Override
   public final int hashCode() {
      // Each field is folded into a running value with factor 31. List hashes are added and then
      // multiplied, and the two counts go through LogFormat.hashStep with the same factor. The
      // hash of heights is added last, with no multiply after it.
      int result = this.left.hashCode() * 31;
      int withRight = (this.right.hashCode() + result) * 31;
      int withLeftLines = LogFormat.hashStep(this.leftLines, withRight, 31);
      int withRightLines = LogFormat.hashStep(this.rightLines, withLeftLines, 31);
      int withInline = (this.inline.hashCode() + withRightLines) * 31;
      return this.heights.hashCode() + withInline;
   }

   /**
    * No copies are made, so the caller keeps sharing these lists with this object.
    */
   public DiffColumns(ArrayList left, ArrayList right, int leftLines, int rightLines, ArrayList inline, ArrayList heights) {
      this.left = left;
      this.right = right;
      this.leftLines = leftLines;
      this.rightLines = rightLines;
      this.inline = inline;
      this.heights = heights;
   }
}
