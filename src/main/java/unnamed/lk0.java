package unnamed;

/** Input read by an extractor: getPosition is the read position, c() the length (-1 if unknown), p(..) reads fully. */
public interface lk0 {
    long getPosition();

    long c();

    void p(byte[] target, int offset, int length);
}
