/*
 * Composable that provides panel colors, a theme, an indication, a content color, selection colors
 * and a shape to its content through composition locals. The second function takes content color
 * and theme from the current locals and calls the first. Both build a bitmask of changed
 * arguments, skip the body when nothing changed, and store a restart block that re-runs them with
 * the same arguments.
 */
package unnamed;

public abstract class PanelContentKt {
    /**
     * Theme local with a default factory; panelContentWithDefaults reads it and panelContent
     * provides it.
     */
    public static final ProvidableLocal defaultLocal;

    static {
        IndexedLambda indexedLambda = new IndexedLambda(25);
        defaultLocal = new ProvidableLocal(1, indexedLambda);
    }

    public static final void panelContent(PanelColors colors, Theme theme, ContentColor contentColor, Shape shape, ComposableContent content, Composer composer, int i) {
        composer.startRestartGroup(904511636);
        int i2;
        // Each argument has a 3-bit field in i: 6 for the first, then shifted left by 3 each time.
        // When the caller leaves a field unset, it is filled with changed (4, 32, 256, ...) or
        // unchanged (2, 16, 128, ...).
        if ((i & 6) == 0) {
            i2 = (composer.changed(colors) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.changed(theme) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changed(contentColor) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i2 |= composer.changed(shape) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i2 |= composer.changedInstance(content) ? 16384 : 8192;
        }
        // The body runs when bit 0 is set or any field is not unchanged; 9362 is the mask 9363
        // with every field reading unchanged and bit 0 clear.
        if (composer.shouldExecute(i2 & 1, (i2 & 9363) != 9362)) {
            composer.startDefaults();
            if ((i & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            IndicationInstance indication = IndicationDefaults.defaultIndication();
            long j = colors.primary;
            boolean zChanged = composer.changed(j);
            Object remembered = composer.rememberedValue();
            // Selection colors are rebuilt only when the primary color changed or nothing was
            // remembered yet.
            if (zChanged || remembered == ComposerEmpty.INSTANCE) {
                // Selection colors: the primary color and the same color at 40% alpha
                remembered = new SelectionColors(j, ColorValue.withAlpha(j, 0.4f));
                composer.updateRememberedValue(remembered);
            }
            ProvidedValue[] providedValueArr = new ProvidedValue[6];
            SelectionColors selectionColors = (SelectionColors) remembered;
            providedValueArr[0] = PanelColorsLocal.LOCAL.provides(colors);
            providedValueArr[1] = defaultLocal.provides(theme);
            providedValueArr[2] = IndicationLocal.LOCAL.provides(indication);
            providedValueArr[3] = ContentColorLocal.LOCAL.provides(contentColor);
            providedValueArr[4] = SelectionColorsLocal.LOCAL.provides(selectionColors);
            providedValueArr[5] = ShapeLocal.LOCAL.provides(shape);
            ComposeRuntime.provideLocals(providedValueArr, LambdaWrappers.wrap(-1750539308, new ContentLambda(0, shape, content), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scopeUpdateEndRestartGroup = composer.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            scopeUpdateEndRestartGroup.block = new PanelContentBlock(colors, theme, contentColor, shape, content, i, 0);
        }
    }

    public static final void panelContentWithDefaults(PanelColors colors, ContentColor contentColor, Shape shape, ComposableContent content, Composer composer, int i) {
        composer.startRestartGroup(-449719819);
        int i2;
        if ((i & 6) == 0) {
            i2 = (composer.changed(colors) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        // Content color is not compared; its field is just marked unchanged (16), since the value
        // is replaced from the local below.
        if ((i & 48) == 0) {
            i2 |= 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changed(shape) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i2 |= composer.changedInstance(content) ? 2048 : 1024;
        }
        ContentColor resolvedColor;
        // 1171 and 1170 play the role of 9363 and 9362 for four argument fields.
        if (composer.shouldExecute(i2 & 1, (i2 & 1171) != 1170)) {
            composer.startDefaults();
            if ((i & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                // Unless skipped, the caller's content color is overwritten by the current
                // ContentColorLocal value.
                contentColor = (ContentColor) composer.consume(ContentColorLocal.LOCAL);
            }
            int i3 = i2 & ~112;
            resolvedColor = contentColor;
            composer.endDefaults();
            Theme localPanelTheme = (Theme) composer.consume(defaultLocal);
            // Clearing 112 drops the content-color field. Shifting by 3 moves shape and content
            // into panelContent's shape and content fields (7168 and 57344), and colors keeps
            // field 14. Theme and content color get no bits, so panelContent compares them itself.
            int i4 = i3 << 3;
            panelContent(colors, localPanelTheme, resolvedColor, shape, content, composer, (i3 & 14) | (i4 & 7168) | (i4 & 57344));
        } else {
            composer.skipToGroupEnd();
            resolvedColor = contentColor;
        }
        RecomposeScope scopeUpdateEndRestartGroup = composer.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            scopeUpdateEndRestartGroup.block = new DefaultsRestartBlock(colors, resolvedColor, shape, content, i);
        }
    }
}
