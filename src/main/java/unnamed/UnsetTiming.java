/*
 * Stateless singleton time source that reports a NaN frame rate, an unset duration and no
 * metadata.
 */
package unnamed;

public final class UnsetTiming implements TimeSource {
  public static final UnsetTiming INSTANCE = new UnsetTiming();

  @Override
  public final float getFrameRate() {
    return Float.NaN;
  }

  @Override
  public final long getDurationUs() {
    return TimeValues.UNSET;
  }

  @Override
  public final Metadata getMetadata() {
    return null;
  }
}
