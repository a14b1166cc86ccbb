package unnamed;

/** A renderer of one track type; handleMessage takes messages the player sends to it. */
public interface MediaRenderer {
    void handleMessage(int messageType, Object message);
}
