/*
 * Holds observable state for an animated color: current and target colors, alpha, scale, a
 * resolved position and an enabled flag, plus event flows that carry color changes. updateColor
 * splits an incoming packed color into components. With a lookup and a nonzero lastFrameNanos, it
 * resolves a target through animateToColor, applies alpha and scale changes, and emits one change
 * event if anything moved. Change events carry the packed colorState value and a string of its
 * four channel bytes in alpha, red, green, blue order.
 */
package unnamed;

public final class ColorAnimationState {
    public final MutableState colorState;
    public final FloatState alphaState;
    public final MutableState colorStateRef;
    public float elevation;
    public final FloatState scaleState;
    public final MutableState progressStateRef;
    public final MutableState enabledState;
    public final MutableState targetColorState;
    public final MutableState contentState;
    public final EventFlow changeEvents;
    public final MutableState hoverState;
    public final MutableState progressState;
    public final EventFlow pendingEvents;
    public final PaintHolder paint;
    public long lastFrameNanos;
    public boolean isAnimating;
    public ColorValue currentColor;
    public ColorLookup colorLookup;
    public final IntState motionState;

    public ColorAnimationState() {
        lastFrameNanos = 0L;
        progressState = MutableState.mutableStateOf(new PackedVec2Alt2(0L));
        // progressStateRef and, below, colorStateRef are the same objects as progressState and
        // colorState, not copies, so a write through either name is seen through the other.
        progressStateRef = progressState;
        long defaultColor = ColorValue.DEFAULT_COLOR;
        colorState = MutableState.mutableStateOf(new ColorValue(defaultColor));
        colorStateRef = colorState;
        targetColorState = MutableState.mutableStateOf(new ColorValue(defaultColor));
        alphaState = new FloatState(1.0F);
        scaleState = new FloatState(1.0F);
        new FloatState(1.0F);
        pendingEvents = new EventFlow();
        contentState = MutableState.mutableStateOf(null);
        hoverState = MutableState.mutableStateOf(null);
        elevation = 12.0F;
        PaintHolder paintHolder = PaintFactory.create();
        paintHolder.setColor(ColorValue.PAINT_COLOR);
        paint = paintHolder;
        enabledState = MutableState.mutableStateOf(Boolean.TRUE);
        motionState = new IntState(0);
        changeEvents = new EventFlow();
    }

    public final ColorChangeEvent toColorEvent(ChangeSource changeSource) {
        long j = ((ColorValue) this.colorState.getValue()).packed;
        // Each channel fraction is scaled to 0..255 and truncated by the int cast, so 0.5 gives
        // 127, not 128; the four byte strings are then joined alpha first.
        int alpha = (int) (ColorValue.alphaOf(j) * 255.0F);
        int red = (int) (ColorValue.redOf(j) * 255.0F);
        int green = (int) (ColorValue.greenOf(j) * 255.0F);
        int blue = (int) (ColorValue.blueOf(j) * 255.0F);
        String hex = ColorMath.toHexByte(alpha) + ColorMath.toHexByte(red) + ColorMath.toHexByte(green) + ColorMath.toHexByte(blue);
        // The flag argument is always true here; emitColorChange lets its caller choose it.
        return new ColorChangeEvent(j, hex, true, changeSource);
    }

    public final void emitColorChange(boolean z, ChangeSource changeSource) {
        long j = ((ColorValue) this.colorState.getValue()).packed;
        int alpha = (int) (ColorValue.alphaOf(j) * 255.0F);
        int red = (int) (ColorValue.redOf(j) * 255.0F);
        int green = (int) (ColorValue.greenOf(j) * 255.0F);
        int blue = (int) (ColorValue.blueOf(j) * 255.0F);
        String hex = ColorMath.toHexByte(alpha) + ColorMath.toHexByte(red) + ColorMath.toHexByte(green) + ColorMath.toHexByte(blue);
        ColorChangeEvent colorChangeEvent = new ColorChangeEvent(j, hex, z, changeSource);
        // Goes out on changeEvents with a null first argument; updateColor uses this path with
        // false and Programmatic.
        this.changeEvents.emit(null, colorChangeEvent);
    }

    public final void updateColor(long j) {
        // The three components and the alpha taken here feed both branches below.
        ValueTriple components = ColorMath.toComponents(j);
        float first = ((Number) components.first).floatValue();
        float second = ((Number) components.second).floatValue();
        float third = ((Number) components.third).floatValue();
        float alpha = ColorValue.alphaOf(j);
        // The animated path needs a lookup and a nonzero lastFrameNanos; otherwise only
        // currentColor is recomputed, and no state or event changes.
        if (this.colorLookup != null && !OffsetUtil.isSame(this.lastFrameNanos, 0L)) {
            // The third component is replaced by the y value packed in lastFrameNanos before the
            // lookup; lookupChanged is true only when animateToColor moved the target color.
            boolean lookupChanged = this.animateToColor(ColorMath.fromComponents(first, second, PackedFloats.getY(this.lastFrameNanos)));
            MutableState enabledState = this.enabledState;
            boolean enabled = (Boolean) enabledState.getValue();
            boolean targetColorChanged;
            // A new alpha is re-applied to the current color; when disabled or the alpha is equal,
            // the lookup result alone decides whether anything changed so far.
            if (enabled && ((Number) this.alphaState.getValue()).floatValue() != alpha) {
                this.alphaState.setValue(alpha);
                long withAlpha = ColorValue.withAlpha(((ColorValue) this.colorStateRef.getValue()).packed, alpha);
                this.colorState.setValue(new ColorValue(withAlpha));
                targetColorChanged = true;
            } else {
                targetColorChanged = lookupChanged;
            }
            // enabledState is read again here, after animateToColor ran. A new third component
            // rebuilds colorState from the target color's first two components, that value and the
            // current alpha.
            if ((Boolean) enabledState.getValue() && ((Number) this.scaleState.getValue()).floatValue() != third) {
                this.scaleState.setValue(third);
                ValueTriple targetComponents = ColorMath.toComponents(((ColorValue) this.targetColorState.getValue()).packed);
                float x = ((Number) targetComponents.first).floatValue();
                float y = ((Number) targetComponents.second).floatValue();
                long interpolated = ColorInterpolator.interpolate(x, y, third, ((Number) this.alphaState.getValue()).floatValue(), 16);
                this.colorState.setValue(new ColorValue(interpolated));
            } else if (!targetColorChanged) {
                // Nothing moved, so no event is emitted.
                return;
            }
            this.emitColorChange(false, ChangeSource.Programmatic);
        } else {
            long interpolated = ColorInterpolator.interpolate(first, second, third, alpha, 16);
            this.currentColor = new ColorValue(interpolated);
        }
    }

    public final boolean animateToColor(long j) {
        ColorLookup lookup = this.colorLookup;
        // When disabled or without a lookup, nothing is written and false is returned, which
        // updateColor treats as no change.
        if (!(Boolean) this.enabledState.getValue() || lookup == null) {
            return false;
        }

        Pair3 lookupResult = (Pair3) lookup.resolve(new PackedVec2Alt2(j));
        ColorValue targetColor = (ColorValue) lookupResult.first;
        PackedVec2Alt2 position = (PackedVec2Alt2) lookupResult.second;

        // The resolved position is stored even when the target color turns out unchanged.
        this.progressState.setValue(position);

        boolean changed = !ColorEquality.isEqual(((ColorValue) this.targetColorState.getValue()).packed, targetColor.packed);

        if (changed) {
            ValueTriple components = ColorMath.toComponents(targetColor.packed);
            float first = ((Number) components.first).floatValue();
            float second = ((Number) components.second).floatValue();
            float third = ((Number) components.third).floatValue();
            // colorState gets the target at full alpha 1.0, dropping any alpha set earlier;
            // targetColorState is written right after it.
            long interpolated = ColorInterpolator.interpolate(first, second, third, 1.0F, 16);
            this.colorState.setValue(new ColorValue(interpolated));
            this.targetColorState.setValue(targetColor);
        }

        return changed;
    }
}
