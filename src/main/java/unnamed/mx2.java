package unnamed;

import android.view.View;

/**
 * What disposing an effect undoes. Kind 0 ends the interaction the state still holds and clears
 * it. Kind 1 takes a definition off its controller again. Kind 2 drops one attachment of an insets
 * model; when the last one goes, its listener leaves the view.
 */
public final class mx2 implements Action {
    public final int kind;
    public final Object first;
    public final Object second;

    public mx2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void removeEntry() {
        switch (this.kind) {
            case 0: {
                MutableState state = (MutableState) this.first;
                Object interaction = state.getValue();
                if (interaction != null) {
                    ((hl1) this.second).interactions.remove(interaction);
                    state.setValue(null);
                }
                return;
            }
            case 1:
                ((h23) this.first).g.remove(this.second);
                return;
            default: {
                sb3 model = (sb3) this.first;
                View view = (View) this.second;
                model.t--;
                if (model.t == 0) {
                    InsetsListenerSupport.setListener(view, null);
                    view.removeOnAttachStateChangeListener(model.u);
                    ta3.a(view, null);
                }
            }
        }
    }
}
