package unnamed;

import android.text.StaticLayout;

import com.evvelin.xcertplay.TwoColumnLayout;

/**
 * Kind 4 counts the lines a text takes in a column of the given width, with the layout's column
 * text style.
 */
public final class BoundFunction implements UnaryFunction {
    public final Object owner;
    public final int width;
    public final int kind;

    public BoundFunction(Object owner, int width, int kind) {
        this.owner = owner;
        this.width = width;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            default:
                String text = (String) arg;
                TwoColumnLayout layout = (TwoColumnLayout) this.owner;
                return StaticLayout.Builder.obtain(text, 0, text.length(), layout.leftView.getPaint(), Math.max(1, this.width))
                        .build().getLineCount();
        }
    }
}
