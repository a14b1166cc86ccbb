package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * Overscroll shown with the platform edge effects, one per edge, in the glow colour.
 */
public final class EdgeEffectOverscroll {
    public final EdgeEffect top;
    public final EdgeEffect bottom;
    public final EdgeEffect left;
    public final EdgeEffect right;
    public final Density density;
    public final qu1 drawPadding;

    public EdgeEffectOverscroll(Context context, Density density, long glowColor, qu1 drawPadding) {
        this.density = density;
        this.drawPadding = drawPadding;
        this.top = new EdgeEffect(context);
        this.bottom = new EdgeEffect(context);
        this.left = new EdgeEffect(context);
        this.right = new EdgeEffect(context);
        int color = (int) (glowColor >>> 32);
        this.top.setColor(color);
        this.bottom.setColor(color);
        this.left.setColor(color);
        this.right.setColor(color);
    }
}
