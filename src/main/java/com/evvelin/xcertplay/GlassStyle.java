/*
 * Two glass style constants, LIQUID_GLASS and TINT_ONLY, without behavior.
 */
package com.evvelin.xcertplay;

public enum GlassStyle {
    LIQUID_GLASS, TINT_ONLY
}
