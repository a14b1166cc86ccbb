/*
 * Runs one of five small actions, chosen by kind and driven by a boolean flag and a target that
 * each branch casts to its own type. Kinds 0, 1 and 4 return the shared Unit value c53.a, kind 2
 * returns a size or null, and kind 3 returns a Boolean.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.evvelin.xcertplay.UiHelper;
import com.evvelin.xcertplay.WheelKeyService;

public final class ToggleTask implements Task {
    public final int kind;
    public final Object target;
    public final boolean flag;

    @Override // unnamed.Task
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The wrapped task runs only when the flag is set, and its result is discarded.
                if (this.flag) {
                    ((Task) this.target).invoke();
                }
                return c53.a;
            case 1:
                boolean z = this.flag;
                EventHost eventHost = (EventHost) this.target;
                Unit unit = c53.a;
                if (z) {
                    EventSink sink = eventHost.events();
                    // Emits only when the flag is set and the host has an event sink; a null sink
                    // is skipped without error.
                    if (sink != null) {
                        ((EventChannel) sink).emit(unit);
                    }
                }
                return unit;
            case 2:
                SizeSource sizeSource = (SizeSource) this.target;
                boolean z2 = this.flag;
                // The supplier is invoked even when the flag is false; for example, a supplier
                // returning 10 with the flag set gives SizeSpec(40, 10, 22).
                float floatValue = ((Number) ((Task) sizeSource.supplier).invoke()).floatValue();
                if (z2) {
                    return new SizeSpec(floatValue * 4, floatValue, 22);
                }
                return null;
            case 3:
                boolean z3 = this.flag;
                Context context = (Context) this.target;
                boolean z4 = true;
                // A set flag short-circuits to true; otherwise the result is whether the wheel key
                // is enabled for the context.
                if (!z3) {
                    WheelKeyService wheelKeyService = WheelKeyService.instance;
                    if (!UiHelper.isWheelKeyEnabled(context)) {
                        z4 = false;
                    }
                }
                return Boolean.valueOf(z4);
            default:
                ((AudioManager) this.target).setSpeakerphoneOn(this.flag);
                return c53.a;
        }
    }

    /**
     * The two constructors differ only in parameter order and fill the same fields.
     */
    public ToggleTask(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    public ToggleTask(boolean z, Object obj, int i) {
        this.kind = i;
        this.flag = z;
        this.target = obj;
    }
}
