/*
 * Value type pairing a string with a flag; it is compared and hashed by both fields, and the
 * string may be null.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;

public final class Target {

   public final String iphone;
   public final boolean ultra;

   public Target(String phone, boolean plus) {
      this.iphone = phone;
      this.ultra = plus;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Target)) {
         return false;
      } else {
         Target target = (Target)other;
         if(!ContentEquality.areEqual(this.iphone, target.iphone)) {
            return false;
         }

         return this.ultra == target.ultra;
      }
   }

   @Override
   public final int hashCode() {
      String phone = this.iphone;
      // The hash is 31 times the string's hash (0 for null) plus the flag's hash; for example,
      // null with ultra true gives 0 + 1231 = 1231.
      int result = (phone == null ? 0 : phone.hashCode()) * 31;
      return Boolean.hashCode(this.ultra) + result;
   }

   @Override
   public final String toString() {
      return "Target(iphone=" + this.iphone + ", ultra=" + this.ultra + ')';
   }
}
