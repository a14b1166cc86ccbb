package unnamed;

public interface FrameDecoder {
  default void reset() {}

  void decodeInto(byte[] buf, int offset, int frameLength, DecodeMode mode, FrameConsumer out);

  /**
   * Collects decodeInto output into a list through a ValueHolder and wraps it as a CueList.
   */
  default CueTimeline decode(byte[] buf, int offset, int frameLength) {
    ListBuilder outBuilder = Collections2.builder();
    ValueHolder out = new ValueHolder(24, outBuilder);
    decodeInto(buf, offset, frameLength, DecodeMode.DEFAULT, out);
    return new CueList(outBuilder.build());
  }
}
