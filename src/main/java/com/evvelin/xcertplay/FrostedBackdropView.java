/*
 * Shows a frosted-glass panel that, once given a bitmap snapshot of another view, renders that
 * snapshot shifted by the distance between the two views' screen positions. Until a snapshot
 * arrives, a gradient from LiquidGlass serves as the background. setSnapshot removes that
 * gradient, stores the image in Compose state and computes the offset. drawFrosted reads the image
 * and the packed offset from two MutableState holders during composition. updateShiftIfMoved
 * recomputes the offset from current screen positions and writes it only when it changed.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.BitmapImage;
import unnamed.ColorElement;
import unnamed.Colors;
import unnamed.ComposableContent;
import unnamed.ComposeModifier;
import unnamed.Composer;
import unnamed.ComposerEmpty;
import unnamed.CompositionLocals;
import unnamed.Density;
import unnamed.Layouts;
import unnamed.MutableState;
import unnamed.RecomposeScope;
import unnamed.SlotCursor;
import unnamed.CoroutineStep;
import unnamed.GlassCornerShape;
import unnamed.ImageHandle;
import unnamed.ImageShiftKey;
import unnamed.ImageShiftLambda;
import unnamed.ImageSource;
import unnamed.ModifierExtensions;
import unnamed.PackedRect;
import unnamed.PaintUtils;
import unnamed.StringsKt;
import unnamed.ShapeCorners;
import unnamed.SnapshotRegistry;
import unnamed.Shape;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.ValueProvider;

public final class FrostedBackdropView extends FrameLayout {
    /**
     * Corner radius in pixels; drawFrosted divides it by display density before building the
     * shape, and the constructor hands it to the fallback gradient.
     */
    public final float cornerRadius;
    /**
     * Holds the snapshot image, or null until setSnapshot succeeds; while null, drawFrosted emits
     * nothing and getFrosted returns false.
     */
    public final MutableState imageState;
    /**
     * Holds the packed offset from this view to the snapshot's source view; the initial 0 means no
     * shift.
     */
    public final MutableState shiftState;
    /**
     * Screen position of the source view, captured once in setSnapshot and reused by every later
     * updateShiftIfMoved.
     */
    public final int[] sourceLocation;
    public final int[] ownLocation;
    /**
     * Added to the view tree observer on attach and removed on detach, so it only runs while the
     * view is in a window.
     */
    public final HighlightPreDrawListener preDrawListener;

    /**
     * f is the corner radius in pixels and f2 the transparency given to
     * LiquidGlass.createBackground for the fallback gradient.
     */
    public FrostedBackdropView(Context context, float f, float f2) {
        super(context);
        this.cornerRadius = f;
        this.imageState = MutableState.mutableStateOf(null);
        this.shiftState = MutableState.mutableStateOf(new PackedRect(0L));
        this.sourceLocation = new int[2];
        this.ownLocation = new int[2];
        this.preDrawListener = new HighlightPreDrawListener(0, this);
        // Value 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which hides this decorative
        // panel and its children from accessibility services.
        setImportantForAccessibility(4);
        setFocusable(false);
        setClickable(false);
        LiquidGlass liquidGlass = LiquidGlass.instance;
        setBackground(LiquidGlass.createBackground(liquidGlass, context, f2, f));
        // Without the Compose child the view has no children, so setSnapshot returns early and the
        // gradient background stays; -1 by -1 is MATCH_PARENT, so the host fills this view.
        if (UiHelper.isLayoutSupported(context)) {
            addView(UiHelper.composeHostView(context, new ComposableContent(new ContentLambda2(this), true, -1629475785)), new FrameLayout.LayoutParams(-1, -1));
        }
    }

    private final ImageHandle getImage() {
        return (ImageHandle) this.imageState.getValue();
    }

    private final long getShift() {
        return ((PackedRect) this.shiftState.getValue()).packed;
    }

    private final void setImage(ImageHandle image) {
        this.imageState.setValue(image);
    }

    private final void setShift(long j) {
        this.shiftState.setValue(new PackedRect(j));
    }

    // Draws the captured snapshot as frosted glass, shifted to this view's position.
    public final void drawFrosted(Composer composer, int i) {
        ComposerEmpty empty = ComposerEmpty.INSTANCE;
        composer.startRestartGroup(1848870007);
        // Records whether this view instance changed (4) or not (2), merged with the caller's
        // flags; shouldExecute uses the low bits to choose between running the body and skipping
        // to the group end.
        int dirty = (composer.changedInstance(this) ? 4 : 2) | i;
        RecomposeScope scope;
        ContentLambda2 restart;
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            ImageHandle image = getImage();
            // With no image, the restart group closes early but still registers a restart block,
            // so this scope can recompose once the image state changes; nothing is drawn
            // meanwhile.
            if (image == null) {
                scope = composer.endRestartGroup();
                if (scope != null) {
                    restart = new ContentLambda2(this, i, 2);
                    scope.block = restart;
                    return;
                }
                return;
            }
            Density density = (Density) composer.consume(CompositionLocals.LocalDensity);
            LiquidGlass liquidGlass = LiquidGlass.instance;
            AlbumArtStyle currentTokens = LiquidGlass.currentTokens();
            GlassPalette palette = ThemeManager.currentTheme;
            GlassPalette palette2 = ThemeManager.currentTheme;
            // Converts the pixel radius to density-independent units, e.g. 48 px at density 2.0
            // gives 24.
            float f = this.cornerRadius / density.getDensity();
            boolean supported = LiquidGlass.liquidGlassSupported;
            Shape createUniformCorners;
            // liquidGlassSupported is a constant true, so the GlassCornerShape branch is the one
            // that runs.
            if (supported) {
                createUniformCorners = new GlassCornerShape(f);
            } else {
                createUniformCorners = ShapeCorners.createUniformCorners(f);
            }
            long shiftOffset = getShift();
            PackedRect shift = new PackedRect(shiftOffset);
            SlotCursor reader = composer.reader;
            int group = reader.currentGroup;
            // The key already stored at the current slot is offered to PaintUtils.reuseObjectKey
            // with the image and shift; when that yields null a new ImageShiftKey is built, so a
            // different image or shift keys the group differently.
            Object remembered = PaintUtils.reuseObjectKey(group < reader.currentEnd ? reader.objectKeyAt(group, reader.groups) : null, image, shift);
            composer.startGroup(-1352370468, remembered == null ? new ImageShiftKey(image, shift) : remembered, null, 0);
            // The non-short-circuit | makes both checks run every time; Compose records each check
            // in a slot by position, so skipping one would shift every later slot.
            boolean imageChanged = composer.changedLong(shiftOffset) | composer.changedInstance(image);
            Object imageLambda = composer.rememberedValue();
            // Each remembered value below follows this rule: rebuild and store it when an input
            // changed or the slot is still empty on first composition, else reuse it; the calls
            // must keep their order since slots are matched by position.
            if (imageChanged || imageLambda == empty) {
                imageLambda = new ImageShiftLambda(image, shiftOffset, 2);
                composer.updateRememberedValue(imageLambda);
            }
            UnaryFunction imageFunction = (UnaryFunction) imageLambda;
            imageFunction.getClass();
            boolean sourceChanged = composer.changed(imageFunction);
            Object source = composer.rememberedValue();
            if (sourceChanged || source == empty) {
                source = new ImageSource(imageFunction);
                composer.updateRememberedValue(source);
            }
            ImageSource imageSource = (ImageSource) source;
            ComposeModifier modifier = ComposeModifier.EMPTY;
            ColorElement backgroundColor = Colors.DEFAULT;
            boolean shapeChanged = composer.changed(createUniformCorners);
            Object shapeLambda = composer.rememberedValue();
            if (shapeChanged || shapeLambda == empty) {
                shapeLambda = new WrappedProvider(createUniformCorners, 0);
                composer.updateRememberedValue(shapeLambda);
            }
            ValueProvider wrappedProvider = (ValueProvider) shapeLambda;
            boolean borderChanged = composer.changedInstance(palette2) | composer.changedInstance(currentTokens);
            Object borderLambda = composer.rememberedValue();
            if (borderChanged || borderLambda == empty) {
                borderLambda = new RouteOverlayAction(palette2, currentTokens);
                composer.updateRememberedValue(borderLambda);
            }
            UnaryFunction provideBorderColor = (UnaryFunction) borderLambda;
            boolean tokensChanged = composer.changedInstance(currentTokens);
            Object tokenLambda = composer.rememberedValue();
            if (tokensChanged || tokenLambda == empty) {
                tokenLambda = new ConditionalValueSupplier(currentTokens, 0);
                composer.updateRememberedValue(tokenLambda);
            }
            Task conditionalValueSupplier = (Task) tokenLambda;
            Object switchLambda = composer.rememberedValue();
            // This task has no inputs, so it is created once and reused for the life of the group.
            if (switchLambda == empty) {
                switchLambda = new SwitchTask(20);
                composer.updateRememberedValue(switchLambda);
            }
            Task provideShadowColor = (Task) switchLambda;
            boolean overlayChanged = composer.changedInstance(palette2) | composer.changedInstance(currentTokens) | composer.changed(createUniformCorners);
            Object overlayLambda = composer.rememberedValue();
            if (overlayChanged || overlayLambda == empty) {
                overlayLambda = new RouteOverlayAction(palette2, currentTokens, createUniformCorners);
                composer.updateRememberedValue(overlayLambda);
            }
            ComposeModifier modifier2 = PaintUtils.drawShape(backgroundColor, imageSource, wrappedProvider, provideBorderColor, conditionalValueSupplier, provideShadowColor, null, null, null, (UnaryFunction) overlayLambda, 3040);
            // Each branch opens a replace group with its own key so their remembered slots never
            // mix; the extra draw layer is added only when liquid glass is unsupported.
            if (supported) {
                composer.startReplaceGroup(-1352316833);
            } else {
                composer.startReplaceGroup(-1352315614);
                boolean layerChanged = composer.changed(createUniformCorners) | composer.changedInstance(palette2) | composer.changedInstance(currentTokens);
                Object obj = composer.rememberedValue();
                if (layerChanged || obj == empty) {
                    obj = new CoroutineStep(createUniformCorners, palette2, currentTokens, 25);
                    composer.updateRememberedValue(obj);
                }
                modifier = ModifierExtensions.drawWith(modifier, (UnaryFunction) obj);
            }
            // Closes the replace group; the box is then laid out with the drawing modifier
            // followed by the optional layer, and the keyed group is closed.
            composer.endGroup(false);
            Layouts.boxLayout(modifier2.then(modifier), composer, 0);
            composer.endGroup(false);
        } else {
            composer.skipToGroupEnd();
        }
        scope = composer.endRestartGroup();
        if (scope == null) {
            return;
        }
        // Registers a restart block so this method can recompose on its own with the same flags.
        restart = new ContentLambda2(this, i, 0);
        scope.block = restart;
    }

    /**
     * Returns true only when an image is set and the offset to the source view differs from the
     * stored one, in which case it stores the new offset and requests a redraw.
     */
    public final boolean updateShiftIfMoved() {
        if (getImage() == null) {
            return false;
        }
        getLocationOnScreen(this.ownLocation);
        int i = this.sourceLocation[0];
        int[] iArr = this.ownLocation;
        // The offset is source minus own position and may be negative, e.g. source x 100 and own x
        // 130 give -30; the y value is masked to 32 bits below so -30 does not sign-extend into
        // the x half.
        int i2 = i - iArr[0];
        int i3 = 0;
        // Packs the x offset into the high and the y offset into the low 32 bits.
        long j = ((long) i2 << 32) | ((this.sourceLocation[1] - iArr[1]) & 0xFFFFFFFFL);
        // An unchanged offset returns without writing state or invalidating, so repeated calls
        // with no movement cause no redraw.
        if (PackedRect.isSame(j, getShift())) {
            return false;
        }
        setShift(j);
        // Checks under the snapshot lock whether the global snapshot holds modified states, and
        // advances it only when it does, after releasing the lock.
        synchronized (SnapshotRegistry.lock) {
            java.util.Set prefixMatcher = SnapshotRegistry.globalSnapshot.modifiedStates;
            if (prefixMatcher != null && !prefixMatcher.isEmpty()) {
                i3 = 1;
            }
        }
        if (i3 != 0) {
            SnapshotRegistry.advanceGlobalSnapshot();
        }
        invalidate();
        return true;
    }

    /**
     * Needs a non-null bitmap and the Compose child, otherwise nothing changes; the gradient is
     * removed so the frosted image replaces it, and the offset is computed against the position
     * just captured.
     */
    public final void setSnapshot(Bitmap bitmap, View view) {
        view.getClass();
        if (bitmap == null || getChildCount() == 0) {
            return;
        }
        view.getLocationOnScreen(this.sourceLocation);
        setBackground(null);
        setImage(new BitmapImage(bitmap));
        updateShiftIfMoved();
    }

    /**
     * Returns the raw packed offset, 0 before any snapshot.
     */
    public final long getBackdropOffset() {
        return getShift();
    }

    /**
     * True once setSnapshot has stored an image; no method in this class sets it back to null.
     */
    public final boolean getFrosted() {
        return getImage() != null;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Only an EXACTLY spec yields a size, and AT_MOST or UNSPECIFIED measure as 0, so a
        // wrap_content width inside a 300 px parent gives 0; every child is then forced to exactly
        // this size.
        int size = View.MeasureSpec.getMode(i) == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(i) : 0;
        int size2 = View.MeasureSpec.getMode(i2) == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(i2) : 0;
        setMeasuredDimension(size, size2);
        int childCount = getChildCount();
        for (int i3 = 0; i3 < childCount; i3++) {
            getChildAt(i3).measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size2, View.MeasureSpec.EXACTLY));
        }
    }
}
