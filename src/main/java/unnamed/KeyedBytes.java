/*
 * Pairs a key with a byte array and compares by content, so two instances with equal keys and
 * equal bytes are equal and have the same hash even when they hold separate arrays.
 */
package unnamed;

import java.util.Arrays;

public final class KeyedBytes extends KeyedItem {

  public final byte[] bytes;

  public KeyedBytes(String key, byte[] bytes) {
    super(key);
    this.bytes = bytes;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (other == null || getClass() != other.getClass()) return false;
    KeyedBytes that = (KeyedBytes) other;
    return key.equals(that.key) && Arrays.equals(bytes, that.bytes);
  }

  @Override
  public final int hashCode() {
    // The hash combines the key with seed 527 and multiplier 31, then adds the content hash of the
    // bytes, which matches the content comparison in equals.
    int result = LogFormat.hashWith(527, 31, this.key);
    return Arrays.hashCode(bytes) + result;
  }
}
