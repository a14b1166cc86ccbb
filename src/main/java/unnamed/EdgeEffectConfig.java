package unnamed;

import android.content.Context;

/**
 * How overscroll looks: the glow colour and the padding it is drawn within.
 */
public final class EdgeEffectConfig {
    public final Context context;
    public final Density density;
    public final long glowColor;
    public final qu1 drawPadding;

    public EdgeEffectConfig(Context context, Density density, long glowColor, qu1 drawPadding) {
        this.context = context;
        this.density = density;
        this.glowColor = glowColor;
        this.drawPadding = drawPadding;
    }
}
