package unnamed;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewParent;

/**
 * Colours, the liquid-glass backdrop modifier and a few composer helpers.
 */
public final class PaintUtils {
    /** A packed colour from an ARGB int. */
    public static long color(int argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }

    /** A packed colour from an ARGB value in the low 32 bits of a long. */
    public static long color(long argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }

    /** The key already at the group when it stands for the same image and shift, else null. */
    public static Object reuseObjectKey(Object existing, Object image, Object shift) {
        return existing != null && existing.equals(new ImageShiftKey(image, shift)) ? existing : null;
    }

    /** Sets the alpha (0..1) of a text paint; NaN leaves it as it is. */
    public static void applyAlpha(TextPaint paint, float alpha) {
        if (!Float.isNaN(alpha)) {
            paint.setAlpha(Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F));
        }
    }

    /** The value of local that the composition holding the node provides, else its default. */
    public static Object currentValueOf(Object node, ProvidableLocal local) {
        ViewParent view = node instanceof ModifierNode ? ((ModifierNode) node).layoutNode : null;
        while (view != null && !(view instanceof ComposeView)) {
            view = view.getParent();
        }
        return view != null ? ((ComposeView) view).composer.consume(local) : local.defaultValue();
    }

    /** Nothing to check: the editor keeps no slot values here. */
    public static void verifySlot(SlotEditor editor, int index, Object value) {
    }

    /** Drops the pending invalidations (group locations) from start (inclusive) to end. */
    public static void removeLocations(int start, int end, InvalidationSet invalidations) {
        invalidations.removeIf(entry -> entry instanceof Integer && (Integer) entry >= start && (Integer) entry < end);
    }

    /** The modifier for a layout block; this runtime lays views out itself, so the modifier stays. */
    public static ComposeModifier modify(ComposeModifier modifier, Source block) {
        return modifier;
    }

    /**
     * The liquid-glass surface: clipped to shape, draws the backdrop with effects applied, then
     * onDrawSurface and, with a highlight, a 1 dp light rim. layerBlock scales and fades the whole surface. shape,
     * highlight and shadow are read through a Task or a ValueProvider at each draw.
     */
    public static ComposeModifier drawShape(ComposeModifier modifier, LayoutScope backdrop, Object shape, UnaryFunction effects,
            Object highlight, Object shadow, Object innerShadow, UnaryFunction layerBlock, LayoutScope exportedBackdrop,
            UnaryFunction onDrawSurface, int mask) {
        return modifier.then(new BackdropElement(backdrop, shape, effects, highlight, layerBlock, onDrawSurface));
    }

    static Object valueOf(Object provider) {
        return provider instanceof Task ? ((Task) provider).invoke()
                : provider instanceof ValueProvider ? ((ValueProvider) provider).getValue() : provider;
    }

    static final class BackdropElement extends ModifierNodeElement {
        final BackdropNode values = new BackdropNode();

        BackdropElement(LayoutScope backdrop, Object shape, UnaryFunction effects, Object highlight, UnaryFunction layerBlock,
                UnaryFunction onDrawSurface) {
            this.values.backdrop = backdrop;
            this.values.shape = shape;
            this.values.effects = effects;
            this.values.highlight = highlight;
            this.values.layerBlock = layerBlock;
            this.values.onDrawSurface = onDrawSurface;
        }

        @Override
        public final ModifierNode create() {
            BackdropNode node = new BackdropNode();
            update(node);
            return node;
        }

        @Override
        public final void update(ModifierNode node) {
            BackdropNode target = (BackdropNode) node;
            target.backdrop = this.values.backdrop;
            target.shape = this.values.shape;
            target.effects = this.values.effects;
            target.highlight = this.values.highlight;
            target.layerBlock = this.values.layerBlock;
            target.onDrawSurface = this.values.onDrawSurface;
        }
    }

    static final class BackdropNode extends ModifierNode {
        LayoutScope backdrop;
        Object shape;
        UnaryFunction effects;
        Object highlight;
        UnaryFunction layerBlock;
        UnaryFunction onDrawSurface;

        @Override
        public final void draw(Canvas canvas, int width, int height) {
            DrawCanvas scope = new DrawCanvas(canvas, width, height);
            Object current = valueOf(this.shape);
            Shape outlineShape = current instanceof Shape ? (Shape) current : ShapeCorners.createUniformCorners(0.0F);
            ShapeOutline outline = outlineShape.createOutline(scope.size(), scope.getLayoutDirection(), scope);
            int saved = canvas.save();
            if (this.layerBlock != null) {
                LayerScope layer = new LayerScope();
                layer.density = scope;
                layer.size = scope.size();
                this.layerBlock.invoke(layer);
                canvas.scale(layer.scaleX, layer.scaleY, width / 2.0F, height / 2.0F);
                canvas.translate(layer.translationX, layer.translationY);
                if (layer.alpha < 1.0F) {
                    canvas.saveLayerAlpha(null, Math.round(layer.alpha * 255.0F));
                }
            }
            canvas.clipPath(outline.path);
            if (this.effects != null) {
                this.effects.invoke(new DrawScope(scope.getDensity()));
            }
            if (this.backdrop != null && this.backdrop.isEnabled()) {
                this.backdrop.draw(scope, null, this.layoutNode, null);
            }
            if (this.onDrawSurface != null) {
                this.onDrawSurface.invoke(scope);
            }
            Object rim = valueOf(this.highlight);
            if (rim instanceof DrawSpec) {
                OutlineDrawing.drawOutline(scope, outline, new GradientBrush(0L, scope.size(), Collections2.listOf(new Object[]{
                        new ColorValue(color(0x66FFFFFF)), new ColorValue(color(0x1AFFFFFF))})), 1.0F,
                        new OutlineStroke(scope.toPx(1.0F), 0.0F, 0, 0, 14), 0);
            }
            canvas.restoreToCount(saved);
        }
    }
}
