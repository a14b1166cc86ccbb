package unnamed;

public interface LocalConsumer {
}
