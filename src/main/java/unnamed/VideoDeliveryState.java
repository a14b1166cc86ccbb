package unnamed;

import com.evvelin.xcertplay.airplay.VideoDelivery;

/** Whether video may go to the car, and the delivery that follows from it for the session. */
public abstract class VideoDeliveryState {
    public boolean allowed;

    public abstract VideoDelivery current();
}
