/*
 * A seek map that reports a duration of -1, always seeks to position 0 and reports -2147483647 as
 * its first window index.
 */
package unnamed;

public final class UnsetDurationSource extends SeekMapImpl implements PositionSeeker {

  public UnsetDurationSource(long startPositionUs) {
    super(startPositionUs);
  }

  @Override
  public final long getDurationUs() {
    return -1L;
  }

  @Override
  public final long getSeekPosition(long timeUs) {
    return 0L;
  }

  @Override
  public final int getFirstWindowIndex() {
    return -2147483647;
  }
}
