package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.textclassifier.TextClassification;

/**
 * Menu and focus tasks. Kind 12 is a text menu item's click: the menu closes and the item's
 * handler runs. Kind 14 reads what a focused node pins while focused; nothing in this runtime
 * provides a pinnable container, so the holder stays empty. Kind 21 opens what a text
 * classification points at. Kind 23 runs a clipboard action of the text menu in the field's scope.
 */
public final class w5 implements Task {
    public final int kind;
    public final Object first;
    public final Object second;

    public w5(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 12:
                ((pi) this.second).open.setValue(Boolean.FALSE);
                ((Task) ((fw2) this.first).d).invoke();
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 21: {
                Intent intent = ((TextClassification) this.second).getIntent();
                if (intent != null) {
                    ((Context) this.first).startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return Unit.INSTANCE;
            }
            default:
                ((BinaryFunction) this.second).invoke(this.first, null);
                return Unit.INSTANCE;
        }
    }
}
