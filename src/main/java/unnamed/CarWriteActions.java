package unnamed;

import com.evvelin.xcertplay.hud.BydCarPlayCallTool;
import com.evvelin.xcertplay.hud.CarWrite;
import com.evvelin.xcertplay.hud.MediaToolHandle;

/**
 * Kind 8 writes one call-state step to the car through the media manager: invoke(step, value,
 * rollback) sets the step's feature to value and reports DONE, MISSING or REFUSED. A rollback
 * write is labelled as such in the tool's output.
 */
public final class CarWriteActions implements Source {
    public final int kind;
    public final MediaToolHandle handle;

    public CarWriteActions(int kind, MediaToolHandle handle) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public final Object invoke(Object step, Object value, Object rollback) {
        CarWrite write = (CarWrite) step;
        String label = ((Boolean) rollback) ? write.name + " (rollback)" : write.name;
        return this.handle.invokeAndReport(label, BydCarPlayCallTool.specFor(write.name), ((Number) value).intValue());
    }
}
