/*
 * Function object with two drawing behaviours chosen by kind, which is fixed by the constructor
 * used: the two-argument form sets 0 and the three-argument form sets 1. Both behaviours read the
 * stored GlassPalette and AlbumArtStyle and return the same unit value.
 */
package com.evvelin.xcertplay;

import unnamed.Unit;
import unnamed.e52;
import unnamed.DrawCanvas;
import unnamed.q31;
import unnamed.DrawScope;
import unnamed.Shape;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class RouteOverlayAction implements UnaryFunction {
    public final int kind;
    public final GlassPalette style;
    public final AlbumArtStyle config;

    public RouteOverlayAction(GlassPalette glassPalette, AlbumArtStyle albumArtStyle) {
        this.kind = 0;
        this.style = glassPalette;
        this.config = albumArtStyle;
    }

    @Override // unnamed.zq0
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = c53.a;
        AlbumArtStyle albumArtStyle = this.config;
        GlassPalette glassPalette = this.style;
        switch (kind) {
            case 0:
                // Kind 0 treats the argument as a DrawScope, calls unnamed.os.a, then blurs by
                // blurRadius scaled to pixels (20 at density 2.75 gives 55).
                DrawScope effectScope = (DrawScope) obj;
                effectScope.getClass();
                glassPalette.getClass();
                unnamed.os.a(effectScope, 0.0f, 2);
                unnamed.Drawing.blur(effectScope, effectScope.density * albumArtStyle.blurRadius);
                boolean glassSupported = LiquidGlass.liquidGlassSupported;
                // The ripple is added only when LiquidGlass.liquidGlassSupported is set; lens
                // height and amount are dp values multiplied by density.
                if (glassSupported) {
                    float lensHeightDp = albumArtStyle.lensHeightDp;
                    float density = effectScope.density;
                    unnamed.Drawing.drawRipple(effectScope, lensHeightDp * density, albumArtStyle.lensAmountDp * density, 8);
                }
                return unit;
            default:
                // Every other kind treats the argument as a DrawCanvas and passes the palette's
                // tint colour, with alpha from clampFraction(tintAlpha), to DrawCanvas.B.
                DrawCanvas drawScope = (DrawCanvas) obj;
                drawScope.getClass();
                DrawCanvas.B(drawScope, unnamed.ColorValue.withAlpha(e52.b(glassPalette.tintColor), glassPalette.clampFraction(albumArtStyle.tintAlpha)), 0L, 0, 126);
                return unit;
        }
    }

    /**
     * Selects kind 1, the tint branch of invoke.
     */
    public RouteOverlayAction(GlassPalette glassPalette, AlbumArtStyle albumArtStyle, Shape marker) {
        this.kind = 1;
        this.style = glassPalette;
        this.config = albumArtStyle;
    }
}
