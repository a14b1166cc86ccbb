package unnamed;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.Position;
import com.evvelin.xcertplay.SessionTracker;

/**
 * The accent colour picker's selection (kind 4). select stores the picked colour as opaque, moves
 * the HSV picker and the brightness bar to it, tells the composed picker to redraw and repaints
 * the dialog's swatches through the updater held in updateRef.
 */
public final class ColorPickerState {
    public final Position colorRef;
    public final CarPlayBridge hsvPicker;
    public final ScreenState brightnessSync;
    public final SessionTracker pickerState;
    public final ScreenState updateRef;
    public final int kind;

    public ColorPickerState(Position colorRef, CarPlayBridge hsvPicker, ScreenState brightnessSync, SessionTracker pickerState,
            ScreenState updateRef, int kind) {
        this.colorRef = colorRef;
        this.hsvPicker = hsvPicker;
        this.brightnessSync = brightnessSync;
        this.pickerState = pickerState;
        this.updateRef = updateRef;
        this.kind = kind;
    }

    public final void select(int argb) {
        this.colorRef.position = 0xff000000 | argb;
        this.hsvPicker.setHsvFromColor(argb);
        ((Task) this.brightnessSync.value).invoke();
        IntState revision = (IntState) this.pickerState.first;
        revision.setIntValue(revision.getIntValue() + 1);
        ((UnaryFunction) this.updateRef.value).invoke(Boolean.TRUE);
    }
}
