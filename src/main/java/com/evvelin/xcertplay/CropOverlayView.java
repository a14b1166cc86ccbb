/*
 * Draws an adjustable crop rectangle over the view: it dims the area outside it, outlines it,
 * draws full-length guide lines along each edge and labels the edges with coordinates. Two
 * rectangles are kept in step. displayRect is in view pixels and is what gets drawn and dragged.
 * sourceRect is in source-content pixels; setSource sets it, and dragging recomputes it.
 * onSizeChanged and setSource map source to view with computeScaledRect, and resolveCropRect maps
 * view back to source. A drag picks its edge on ACTION_DOWN, moves it on ACTION_MOVE, reports each
 * change through onRectChanged, and ends on ACTION_UP or ACTION_CANCEL.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.SafeAreaRect;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Collections2;
import unnamed.FailureResult;
import com.evvelin.xcertplay.FontLoader;
import unnamed.LogFormat;
import unnamed.Logger;
import unnamed.MathUtils;
import unnamed.Pair3;
import unnamed.UnaryFunction;
import unnamed.Unreachable;

public final class CropOverlayView extends View {
    public final float density;
    /**
     * Radius within which a touch grabs an edge: 40 dp, for example 120 px at density 3.
     */
    public final float touchSlop;
    public final Paint dimPaint;
    public final Paint borderPaint;
    public final Paint rectPaint;
    public final Paint textPaint;
    /**
     * Rectangle in view pixels that is drawn and dragged; it stays null until onSizeChanged sees a
     * nonzero size or setSource runs on a laid-out view, and until then nothing is drawn.
     */
    public SafeAreaRect displayRect;
    /**
     * Crop rectangle in source pixels; when it is set, resolveCropRect returns it as is.
     */
    public SafeAreaRect sourceRect;
    /**
     * A value of zero or less, together with sourceHeight, means no source size is known, so
     * displayRect is only clamped to the view and never rescaled.
     */
    public int sourceWidth;
    public int sourceHeight;
    public boolean interactive;
    public boolean dimOutside;
    public UnaryFunction onRectChanged;
    /**
     * Edge being dragged, chosen on ACTION_DOWN and cleared on UP or CANCEL; while it is null,
     * ACTION_MOVE changes nothing.
     */
    public Edge dragEdge;

    public CropOverlayView(Context context) {
        this(context, DiPlayPalette.DARK);
    }

    public CropOverlayView(Context context, DiPlayPalette diPlayPalette) {
        super(context);
        this.density = getResources().getDisplayMetrics().density;
        this.touchSlop = 40f * this.density;
        this.dimPaint = new Paint();
        // Alpha 118 of 255 gives roughly 46% black over the area outside the rectangle.
        this.dimPaint.setColor(Color.argb(118, 0, 0, 0));

        // Flag value 1 is Paint.ANTI_ALIAS_FLAG, and the other paints below use it too.
        Paint paint = new Paint(1);
        paint.setColor(diPlayPalette.overlayAccent);
        paint.setStrokeWidth(this.density * 3f);
        paint.setStyle(Paint.Style.STROKE);
        this.borderPaint = paint;

        Paint paint2 = new Paint(1);
        int overlayPrimaryText = diPlayPalette.overlayPrimaryText;
        paint2.setColor(overlayPrimaryText);
        paint2.setAlpha(210);
        paint2.setStrokeWidth(this.density * 1f);
        paint2.setStyle(Paint.Style.STROKE);
        this.rectPaint = paint2;

        Paint paint3 = new Paint(1);
        paint3.setColor(overlayPrimaryText);
        float baseTextSize = 15f * this.density;
        Resources resources = getResources();
        // Label size follows the user's font scale, for example 15 dp × density 2 × scale 1.3 = 39
        // px.
        paint3.setTextSize(baseTextSize * resources.getConfiguration().fontScale);
        // Fall back to the system monospace face when the bundled font cannot be loaded.
        Object loaded;
        try {
            loaded = FontLoader.load(context, R.font.jetbrains_mono);
        } catch (Throwable e) {
            loaded = new FailureResult(e);
        }
        // A load failure or a null result both fall through to the monospace default.
        Typeface base = (Typeface) (loaded instanceof FailureResult ? null : loaded);
        if (base == null) {
            base = Typeface.MONOSPACE;
        }
        Typeface typeface;
        // Weight-based typeface creation needs API 28; older devices get the plain normal style.
        if (Build.VERSION.SDK_INT >= 28) {
            typeface = ViewHelpers.typefaceWithWeight(base, 400);
            typeface.getClass();
        } else {
            typeface = Typeface.create(base, Typeface.NORMAL);
            typeface.getClass();
        }
        paint3.setTypeface(typeface);
        // Turning off contextual alternates and ligatures keeps each character of the labels as
        // its own glyph.
        paint3.setFontFeatureSettings("'calt' 0, 'liga' 0");
        this.textPaint = paint3;
        this.interactive = true;
        this.dimOutside = true;
        // Marking the view clickable lets it receive the full touch stream and performClick calls.
        setClickable(true);
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Prefers the stored source rectangle. Otherwise it derives one from displayRect, which needs
     * both a source size and a view size above zero, and it returns null when any of those is
     * missing.
     */
    public final SafeAreaRect resolveCropRect() {
        SafeAreaRect sourceRect = this.sourceRect;
        if (sourceRect != null) {
            return sourceRect;
        }
        SafeAreaRect safeAreaRect = this.displayRect;
        if (safeAreaRect == null || this.sourceWidth <= 0 || this.sourceHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        return AirPlayMessages.computeScaledRect(safeAreaRect, getWidth(), getHeight(), this.sourceWidth, this.sourceHeight);
    }

    /**
     * Clamps the text origin so the label stays inside the view with a 4 dp margin: x lies in
     * [margin, viewWidth − textWidth − margin] and y lies in [textSize + margin, viewHeight −
     * margin]. When the view is too small, each upper bound is raised to its lower bound, which
     * pins the text there. For example, at density 2 a 150 px label in a 200 px view gets x in [8,
     * 42].
     */
    public final void drawLabel(Canvas canvas, String str, float x, float y) {
        float margin = this.density * 4f;
        float width = (((float) getWidth()) - this.textPaint.measureText(str)) - margin;
        if (width < margin) {
            width = margin;
        }
        float textSize = this.textPaint.getTextSize() + margin;
        float height = ((float) getHeight()) - margin;
        if (height < textSize) {
            height = textSize;
        }
        canvas.drawText(str, MathUtils.clampFloat(x, margin, width), MathUtils.clampFloat(y, textSize, height), this.textPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width <= 0 || height <= 0) {
            return;
        }
        SafeAreaRect sourceRect = this.sourceRect;
        if (sourceRect == null) {
            sourceRect = AirPlayMessages.computeSafeRect(width, height);
        }
        this.displayRect = this.sourceWidth <= 0 || this.sourceHeight <= 0 ? sourceRect.clampTo(width, height) : AirPlayMessages.computeScaledRect(sourceRect, this.sourceWidth, this.sourceHeight, width, height);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);
        SafeAreaRect safeAreaRect = this.displayRect;
        if (safeAreaRect == null) {
            return;
        }
        float width = (float) getWidth();
        float height = (float) getHeight();
        int left = safeAreaRect.left;
        int top = safeAreaRect.top;
        int right = safeAreaRect.right;
        int bottom = safeAreaRect.bottom;
        // The top and bottom bands span the full width, while the side bands cover only the range
        // from top to bottom, so no area is dimmed twice.
        if (this.dimOutside) {
            canvas.drawRect(0f, 0f, width, (float) top, this.dimPaint);
            canvas.drawRect(0f, (float) bottom, width, height, this.dimPaint);
            canvas.drawRect(0f, (float) top, (float) left, (float) bottom, this.dimPaint);
            canvas.drawRect((float) right, (float) top, width, (float) bottom, this.dimPaint);
        }
        canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.rectPaint);
        Paint paint = this.borderPaint;
        // Half the guide stroke width, capped at half the view size, is kept as an inset so a line
        // on an edge at 0 or at the view size stays fully visible. For example, a 6 px stroke with
        // left = 0 is drawn at x = 3.
        float strokeWidth = paint.getStrokeWidth() / 2f;
        float min = Math.min(strokeWidth, Math.min(width / 2f, height / 2f));
        float maxX = width - min;
        canvas.drawLine(MathUtils.clampFloat((float) left, min, maxX), 0f, MathUtils.clampFloat((float) left, min, maxX), height, paint);
        canvas.drawLine(MathUtils.clampFloat((float) right, min, maxX), 0f, MathUtils.clampFloat((float) right, min, maxX), height, paint);
        float maxY = height - min;
        canvas.drawLine(0f, MathUtils.clampFloat((float) top, min, maxY), width, MathUtils.clampFloat((float) top, min, maxY), paint);
        canvas.drawLine(0f, MathUtils.clampFloat((float) bottom, min, maxY), width, MathUtils.clampFloat((float) bottom, min, maxY), paint);
        // Labels show source coordinates when resolveCropRect yields them and view coordinates
        // otherwise, yet they are placed by the view-space edges; drawLabel pulls any off-screen
        // position back inside.
        SafeAreaRect resolveCropRect = resolveCropRect();
        if (resolveCropRect != null) {
            safeAreaRect = resolveCropRect;
        }
        drawLabel(canvas, LogFormat.concat("x=", safeAreaRect.left), ((float) left) + (8f * this.density), ((float) top) + (20f * this.density));
        drawLabel(canvas, LogFormat.concat("x=", safeAreaRect.right), ((float) right) + (8f * this.density), ((float) bottom) - (8f * this.density));
        drawLabel(canvas, LogFormat.concat("y=", safeAreaRect.top), ((float) left) + (8f * this.density), ((float) top) - (8f * this.density));
        drawLabel(canvas, LogFormat.concat("y=", safeAreaRect.bottom), ((float) right) - (88f * this.density), ((float) bottom) + (20f * this.density));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        motionEvent.getClass();
        if (!interactive) {
            return false;
        }
        SafeAreaRect safeAreaRect = displayRect;
        if (safeAreaRect == null) {
            return true;
        }
        int right = safeAreaRect.right;
        int bottom = safeAreaRect.bottom;
        int left = safeAreaRect.left;
        int top = safeAreaRect.top;
        switch (motionEvent.getActionMasked()) {
            // The distance to each edge is measured along one axis only, x for left and right and
            // y for top and bottom. Edges farther than touchSlop are dropped and the nearest
            // remaining one wins. Because the comparison uses strictly greater, a tie keeps the
            // earlier edge in the order left, right, top, bottom. For example, a touch at x = 105,
            // y = 310 with left = 100 and top = 300 gives LEFT 5 against TOP 10, so LEFT is
            // chosen.
            case MotionEvent.ACTION_DOWN:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                Pair3[] pairArr = new Pair3[4];
                pairArr[0] = new Pair3(Edge.LEFT, Float.valueOf(Math.abs(x - ((float) left))));
                pairArr[1] = new Pair3(Edge.RIGHT, Float.valueOf(Math.abs(x - ((float) right))));
                pairArr[2] = new Pair3(Edge.TOP, Float.valueOf(Math.abs(y - ((float) top))));
                pairArr[3] = new Pair3(Edge.BOTTOM, Float.valueOf(Math.abs(y - ((float) bottom))));
                Iterable sorted = Collections2.asList(pairArr);
                // Keep the edges within reach of the touch and pick the closest one.
                ArrayList arrayList = new ArrayList();
                Iterator it = sorted.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((Number) ((Pair3) next).second).floatValue() <= touchSlop) {
                        arrayList.add(next);
                    }
                }
                Iterator it2 = arrayList.iterator();
                Object closest;
                if (!it2.hasNext()) {
                    closest = null;
                } else {
                    closest = it2.next();
                    if (it2.hasNext()) {
                        float floatValue = ((Number) ((Pair3) closest).second).floatValue();
                        do {
                            Object next = it2.next();
                            float floatValue2 = ((Number) ((Pair3) next).second).floatValue();
                            if (Float.compare(floatValue, floatValue2) > 0) {
                                closest = next;
                                floatValue = floatValue2;
                            }
                        } while (it2.hasNext());
                    }
                }
                Pair3 pair2 = (Pair3) closest;
                dragEdge = pair2 != null ? (Edge) pair2.first : null;
                return true;
            // Ends the drag and reports a click through View.performClick, so the click handling
            // and accessibility click event still fire after a gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragEdge = null;
                super.performClick();
                return true;
            case MotionEvent.ACTION_MOVE:
                Edge edge = dragEdge;
                if (edge == null) {
                    return true;
                }
                // The touch is first clamped to the view bounds, then kept at least 1 px from the
                // opposite edge. For example, dragging LEFT to x = 350 while right = 300 yields
                // left = 299, so the rectangle never becomes empty or inverted.
                int touchX = (int) motionEvent.getX();
                int touchY = (int) motionEvent.getY();
                int clampedX = MathUtils.clampInt(touchX, 0, getWidth());
                int clampedY = MathUtils.clampInt(touchY, 0, getHeight());
                SafeAreaRect updateEdge;
                switch (edge) {
                    case LEFT:
                        updateEdge = SafeAreaRect.copy(safeAreaRect, MathUtils.clampInt(clampedX, 0, right - 1), 0, 0, 0, 14);
                        break;
                    case RIGHT:
                        updateEdge = SafeAreaRect.copy(safeAreaRect, 0, 0, MathUtils.clampInt(clampedX, left + 1, getWidth()), 0, 11);
                        break;
                    case TOP:
                        updateEdge = SafeAreaRect.copy(safeAreaRect, 0, MathUtils.clampInt(clampedY, 0, bottom - 1), 0, 0, 13);
                        break;
                    case BOTTOM:
                        updateEdge = SafeAreaRect.copy(safeAreaRect, 0, 0, 0, MathUtils.clampInt(clampedY, top + 1, getHeight()), 7);
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        return false;
                }
                // When both sizes are known, sourceRect is overwritten from the dragged rectangle,
                // so a later resize or redraw rescales the user's edit rather than the earlier
                // source rectangle.
                displayRect = updateEdge;
                if (sourceWidth > 0 && sourceHeight > 0 && getWidth() > 0 && getHeight() > 0) {
                    sourceRect = AirPlayMessages.computeScaledRect(updateEdge, getWidth(), getHeight(), sourceWidth, sourceHeight);
                }
                // The listener receives the source-space rectangle, or no call at all if
                // resolveCropRect cannot produce one.
                SafeAreaRect resolveCropRect = resolveCropRect();
                if (resolveCropRect != null) {
                    UnaryFunction unaryFunction = onRectChanged;
                    if (unaryFunction != null) {
                        unaryFunction.apply(resolveCropRect);
                    }
                }
                invalidate();
                return true;
            // Other actions, such as extra pointers going down, fall back to the default View
            // handling.
            default:
                return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Rejects non-positive dimensions with a log message and keeps the previous state. Otherwise
     * it stores the rectangle and its size; on a laid-out view it maps them to view pixels at
     * once, and if the view is not laid out yet, onSizeChanged does the mapping later.
     */
    public final void setSource(SafeAreaRect safeAreaRect, int width, int height) {
        // A null rectangle throws here, before any field changes.
        safeAreaRect.getClass();
        if (width <= 0 || height <= 0) {
            Logger.log("Source dimensions must be positive");
            return;
        }
        sourceWidth = width;
        sourceHeight = height;
        sourceRect = safeAreaRect;
        if (getWidth() > 0 && getHeight() > 0) {
            displayRect = AirPlayMessages.computeScaledRect(safeAreaRect, sourceWidth, sourceHeight, getWidth(), getHeight());
            invalidate();
        }
    }

    public final boolean getDimOutside() {
        return dimOutside;
    }

    public final boolean getInteractive() {
        return interactive;
    }

    public final UnaryFunction getOnRectChanged() {
        return onRectChanged;
    }

    /**
     * No invalidate is issued here, so the change shows on the next redraw.
     */
    public final void setDimOutside(boolean dimOutside) {
        this.dimOutside = dimOutside;
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Called on every drag step that moves an edge, with the source-space rectangle from
     * resolveCropRect.
     */
    public final void setOnRectChanged(UnaryFunction unaryFunction) {
        onRectChanged = unaryFunction;
    }
}
