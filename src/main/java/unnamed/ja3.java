package unnamed;

import com.evvelin.xcertplay.fisker.VehicleState;

/** A message to the car's bus: its type (78 a raw frame, 82 a read request) and the car state it is for. */
public abstract class ja3 {
    public final int type;
    public final VehicleState state;

    public ja3(int type, VehicleState state) {
        this.type = type;
        this.state = state;
    }
}
