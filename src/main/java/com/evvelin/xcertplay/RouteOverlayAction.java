package com.evvelin.xcertplay;

import unnamed.c53;
import unnamed.e52;
import unnamed.ee0;
import unnamed.q31;
import unnamed.vd0;
import unnamed.wk2;
import unnamed.zq0;

/**
 * One class serves two callbacks. Kind 0, set by the two-argument constructor, configures the
 * effect scope; kind 1 draws the tint.
 */
public final class RouteOverlayAction implements zq0 {
    public final int kind;
    public final GlassPalette style;
    public final AlbumArtStyle config;

    public RouteOverlayAction(GlassPalette glassPalette, AlbumArtStyle albumArtStyle) {
        this.kind = 0;
        this.style = glassPalette;
        this.config = albumArtStyle;
    }

    @Override // unnamed.zq0
    public final Object a(Object obj) {
        int kind = this.kind;
        c53 unit = c53.a;
        AlbumArtStyle albumArtStyle = this.config;
        GlassPalette glassPalette = this.style;
        switch (kind) {
            case 0:
                vd0 effectScope = (vd0) obj;
                effectScope.getClass();
                glassPalette.getClass();
                unnamed.os.a(effectScope, 0.0f, 2);
                q31.j(effectScope, effectScope.o * albumArtStyle.blurRadiusDp);
                boolean glassSupported = LiquidGlass.liquidGlassSupported;
                // The lens step runs only when liquid glass is supported; otherwise only the blur
                // is applied.
                if (glassSupported) {
                    float lensHeightDp = albumArtStyle.lensHeightDp;
                    float density = effectScope.o;
                    unnamed.nh.A(effectScope, lensHeightDp * density, albumArtStyle.lensAmountDp * density, 8);
                }
                return unit;
            default:
                ee0 drawScope = (ee0) obj;
                drawScope.getClass();
                // Tint alpha goes through clampFraction before the colour is built.
                ee0.B(drawScope, unnamed.ks.b(e52.b(glassPalette.tintColor), glassPalette.clampFraction(albumArtStyle.tintAlpha)), 0L, 0, 126);
                return unit;
        }
    }

    /**
     * The marker only selects this constructor and is never stored.
     */
    public RouteOverlayAction(GlassPalette glassPalette, AlbumArtStyle albumArtStyle, wk2 marker) {
        this.kind = 1;
        this.style = glassPalette;
        this.config = albumArtStyle;
    }
}
