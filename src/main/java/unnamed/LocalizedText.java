/*
 * Holds a piece of text with a language tag that the constructor runs through
 * TimeIndex.normalizeLanguage. Equality and hashing use both fields, so two texts whose tags
 * normalize alike compare equal.
 */
package unnamed;

import java.util.Objects;

public final class LocalizedText {
   public final String lang;
   public final String value;

   static {
      // Calling static methods of TimeIndex forces that class to initialize whenever LocalizedText
      // initializes; both results are discarded.
      TimeIndex.keyOf(0);
      TimeIndex.keyOf(1);
   }

   public LocalizedText(String lang, String value) {
      this.lang = TimeIndex.normalizeLanguage(lang);
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && LocalizedText.class == other.getClass()) {
         // The exact-class check rejects any object of another class outright.
         LocalizedText text = (LocalizedText)other;
         return Objects.equals(this.lang, text.lang) && Objects.equals(this.value, text.value);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // value.hashCode() is called without a null check, so value must be non-null to hash; a null
      // lang adds 0 instead.
      int valueHash = this.value.hashCode();
      String lang = this.lang;
      int langHash = 0;
      if (lang != null) {
         langHash = lang.hashCode();
      }

      return valueHash * 31 + langHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("{ lang=");
      builder.append(this.lang);
      builder.append(", '");
      builder.append(this.value);
      builder.append("' }");
      return builder.toString();
   }
}
