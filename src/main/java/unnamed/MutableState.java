package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.coastplay.R;

import java.util.Objects;

/**
 * An observable value: setting a different value recomposes every attached composition. A derived
 * state has no value of its own and works it out from its calculation at each read.
 */
public final class MutableState implements ValueSource {
    public volatile Object value;
    public final Task calculation;

    public MutableState(Object value) {
        this(value, null);
    }

    public MutableState(Object value, Task calculation) {
        this.value = value;
        this.calculation = calculation;
    }

    public static MutableState mutableStateOf(Object value) {
        return new MutableState(value);
    }

    public static MutableState create(Object value) {
        return new MutableState(value);
    }

    public static MutableState derivedStateOf(Task calculation) {
        return new MutableState(null, calculation);
    }

    /** A state remembered at this position that always holds the value of the latest pass. */
    public static MutableState rememberUpdated(Object value, Composer composer) {
        Object remembered = composer.rememberedValue();
        if (remembered == ComposerEmpty.INSTANCE) {
            remembered = new MutableState(value);
            composer.updateRememberedValue(remembered);
        }
        MutableState state = (MutableState) remembered;
        // Set without recomposing: only readers outside the composition (handlers) look at it.
        state.value = value;
        return state;
    }

    public final Object getValue() {
        return this.calculation != null ? this.calculation.invoke() : this.value;
    }

    public final void setValue(Object value) {
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            Composer.invalidateAll();
        }
    }

    /** The ViewModelStoreOwner set as a tag on this view or the nearest ancestor that has one. */
    public static Object findViewModelStoreOwner(View view) {
        while (view != null) {
            Object owner = view.getTag(R.id.view_tree_view_model_store_owner);
            if (owner != null) {
                return owner;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    @Override
    public final String toString() {
        return "MutableState(value=" + getValue() + ")";
    }
}
