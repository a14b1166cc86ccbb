package unnamed;

import com.evvelin.xcertplay.airplay.SendStatus;

/** Whether video may go to the car, and what that means for the frames waiting to be sent. */
public abstract class VideoDeliveryGate {
    public boolean allowed;

    /** The send status that follows from allowed, or null while nothing is waiting. */
    public abstract SendStatus resolve();
}
