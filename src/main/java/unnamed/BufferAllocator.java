package unnamed;

/** Hands out the memory sample queues store samples in. */
public interface BufferAllocator {
}
