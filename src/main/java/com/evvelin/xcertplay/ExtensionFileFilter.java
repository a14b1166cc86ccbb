/*
 * A FileFilter that applies one name test, chosen by the kind given at construction. Kinds 0 to 2
 * test distinct patterns, and every other kind falls back to the .json suffix test.
 */
package com.evvelin.xcertplay;

import java.io.File;
import java.io.FileFilter;

import unnamed.StringsKt;

/** Kind 0 accepts .xml files, 1 regular .log files, 2 "before-reset-" .json files, others .json files. */
public final class ExtensionFileFilter implements FileFilter {
   public final int kind;

   public ExtensionFileFilter(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean accept(File file) {
      switch (this.kind) {
      case 0: {
         String name = file.getName();
         return StringsKt.endsWith(name, ".xml", false);
      }
      // Kind 1 alone also requires a regular file, so a directory named x.log is rejected; the
      // other kinds look only at the name.
      case 1:
         if (file.isFile()) {
            String name = file.getName();
            if (StringsKt.endsWith(name, ".log", false)) {
               return true;
            }
         }

         return false;
      case 2: {
         String name = file.getName();
         // Both the prefix and the suffix must match, so before-reset-1.json passes while
         // before-reset-1.txt and settings.json do not.
         if (StringsKt.startsWith(name, "before-reset-", false)) {
            String fullName = file.getName();
            if (StringsKt.endsWith(fullName, ".json", false)) {
               return true;
            }
         }

         return false;
      }
      case 3: {
         file.getClass();
         String name = file.getName();
         return StringsKt.endsWith(name, ".json", false);
      }
      // Any kind outside 0 to 3 behaves exactly like kind 3.
      default: {
         file.getClass();
         String name = file.getName();
         return StringsKt.endsWith(name, ".json", false);
      }
      }
   }
}
