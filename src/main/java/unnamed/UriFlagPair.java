/*
 * Immutable pair of a Uri and a boolean, with equality and hashing over both fields.
 */
package unnamed;

import android.net.Uri;

public final class UriFlagPair {
  public final Uri uri;
  public final boolean flag;

  public UriFlagPair(boolean flag, Uri uri) {
    this.uri = uri;
    this.flag = flag;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      Class<?> cls;
      if (other != null) {
        cls = other.getClass();
      } else {
        cls = null;
      }
      // Uses an exact class match rather than instanceof, so only UriFlagPair instances can be
      // equal.
      if (UriFlagPair.class.equals(cls)) {
        UriFlagPair other2 = (UriFlagPair) other;
        // uri is dereferenced here and in hashCode, so it must be non-null.
        if (uri.equals(other2.uri)) {
          boolean flag = this.flag;
          boolean flag2 = other2.flag;
          if (flag == flag2) {
            return true;
          }
        }
        return false;
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Equal pairs hash alike because both fields feed the sum.
    return Boolean.hashCode(this.flag) + (uri.hashCode() * 31);
  }
}
