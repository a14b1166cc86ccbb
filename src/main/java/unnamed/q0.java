package unnamed;

import android.app.RemoteAction;
import android.view.textclassifier.TextClassification;

/**
 * The label of a text menu item, as a composable function of (composer, changed): kind 8 the
 * item's title, kind 21 a text classification's label, kind 22 a remote action's title.
 */
public final class q0 implements BinaryFunction {
    public final int kind;
    public final Object item;

    public q0(int kind, Object item) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 8:
                return ((fw2) this.item).b;
            case 21: {
                CharSequence label = ((TextClassification) this.item).getLabel();
                return label != null ? label.toString() : "";
            }
            default:
                return ((RemoteAction) this.item).getTitle().toString();
        }
    }
}
