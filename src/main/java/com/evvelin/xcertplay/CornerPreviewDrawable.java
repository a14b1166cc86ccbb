/*
 * Draws a small preview of one screen corner at a given radius. The top-right square of the bounds
 * shows a map bitmap clipped to a rounded corner, the area the rounding cuts away is filled black,
 * the top and right edges get lines in tintColor, and a gradient stroke traces the rounded edge.
 * The constructor builds the paints, bitmap and reusable rects and paths once; draw resets and
 * refills them on each call. A radiusDp of -1 selects a radius of 24 and a dashed outline.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.coastplay.R;

import unnamed.Collections2;

public final class CornerPreviewDrawable extends Drawable {
	public final int radiusDp;
	/**
	 * Stays -1 until setTintList supplies a colour; the edge lines use it at 80% alpha.
	 */
	public int tintColor = -1;
	/**
	 * Intrinsic width and height: 36 dp rounded to pixels, so density 2.0 gives 72. draw falls
	 * back to it when bounds are empty.
	 */
	public final int size;
	public final Paint fillPaint;
	public final Paint strokePaint;
	public final Paint linePaint;
	public final Bitmap mapBitmap;
	public final Paint bitmapPaint;
	public final Rect srcRect;
	public final RectF dstRect;
	public final Path clipPath;
	public final RectF outerRect;
	public final RectF innerRect;
	public final Path innerPath;

	public CornerPreviewDrawable(Context context, int radiusDp) {
		super();
		this.radiusDp = radiusDp;
		Resources res = context.getResources();
		float density = res.getDisplayMetrics().density;
		this.size = Collections2.roundToInt(36 * density);
		Paint fill = new Paint(1);
		fill.setStyle(Paint.Style.FILL);
		Paint mask = new Paint(1);
		mask.setStyle(Paint.Style.FILL);
		Paint bgFill = new Paint(1);
		bgFill.setStyle(Paint.Style.FILL);
		bgFill.setColor(Color.BLACK);
		this.fillPaint = bgFill;
		Paint radiusStroke = new Paint(1);
		radiusStroke.setStyle(Paint.Style.STROKE);
		radiusStroke.setStrokeWidth(2 * density);
		// -1 selects the default radius, outlined dashed
		if (radiusDp == -1) {
			// Dashes are 3.5 dp long with gaps equal to the 2 dp stroke width.
			radiusStroke.setPathEffect(new DashPathEffect(new float[]{density * 3.5f, radiusStroke.getStrokeWidth()},
					0));
		}
		strokePaint = radiusStroke;
		Paint screenLine = new Paint(1);
		screenLine.setStyle(Paint.Style.STROKE);
		screenLine.setStrokeWidth(density * 1);
		linePaint = screenLine;
		Bitmap mapBitmap = BitmapFactory.decodeResource(res, R.drawable.corner_preview_map);
		// decodeResource returns null when the image cannot be decoded, so getClass() throws here
		// instead of failing later in draw.
		mapBitmap.getClass();
		this.mapBitmap = mapBitmap;
		bitmapPaint = new Paint(2);
		srcRect = new Rect();
		dstRect = new RectF();
		clipPath = new Path();
		outerRect = new RectF();
		innerRect = new RectF();
		innerPath = new Path();
	}

	@Override
	public final void draw(Canvas canvas) {
		float edgeAlpha;
		Path.Direction direction = Path.Direction.CW;
		canvas.getClass();
		Rect bounds = getBounds();
		bounds.getClass();
		if (bounds.isEmpty()) {
			return;
		}
		// The preview is a square of side equal to the shorter bound, anchored top-right; mapTop
		// and mapRight are inset by the line width so the edge lines sit outside the bitmap.
		float side = Math.min(bounds.width(), bounds.height());
		float lw = linePaint.getStrokeWidth();
		float mapLeft = bounds.right-side;
		float mapTop = bounds.top +lw;
		float mapRight = bounds.right - lw;
		float mapBottom = bounds.top+side;
		int size = getBounds().isEmpty() ? this.size : Math.min(getBounds().width(), getBounds().height());
		int radiusDp = this.radiusDp != -1 ? this.radiusDp : 24;
		// radius is given on a 72-unit scale of the drawable's size
		float androidR = (float) radiusDp * size / 72.0F;
		// Example: radiusDp 24 with size 72 gives androidR 24. The radius is capped at side minus
		// line width so it never exceeds the square.
		float maxR = side - lw;
		if (androidR > maxR) {
			androidR = maxR;
		}

		canvas.save();
		// Drawing is clipped to the square; outerRect reaches one side further left and down, so
		// only its top-right corner, rounded with androidR, lies inside the clip.
		canvas.clipRect(mapLeft, bounds.top, bounds.right, mapBottom);
		outerRect.set(mapLeft - side, mapTop, mapRight, mapBottom + side);
		clipPath.reset();
		if (androidR > 0.0F) {
			clipPath.addRoundRect(outerRect, new float[]{0.0F, 0.0F, androidR, androidR, 0.0F, 0.0F, 0.0F, 0.0F},
					direction);
		} else {
			clipPath.addRect(outerRect, direction);
		}

		if (androidR > 0.0F) {
			// notch is the androidR square in the top-right corner minus the rounded path, which
			// is the piece the rounding cuts away, painted with the black fill.
			Path notch = new Path();
			notch.addRect(mapRight - androidR, mapTop, mapRight, mapTop + androidR, direction);
			notch.op(clipPath, Path.Op.DIFFERENCE);
			canvas.drawPath(notch, fillPaint);
		}

		// The nested save drops the rounded clip before the lines and outline are drawn, while the
		// outer square clip lasts until the final restore.
		canvas.save();
		canvas.clipPath(clipPath);
		srcRect.set(0, 0, mapBitmap.getWidth(), mapBitmap.getHeight());
		dstRect.set(mapLeft, mapTop, mapRight, mapBottom);
		canvas.drawBitmap(mapBitmap, srcRect, dstRect, bitmapPaint);
		canvas.restore();

		AlbumArtStyle tokens = LiquidGlass.currentTokens();
		float androidA = tokens.strength;

		linePaint.setColor(ColorSchemes.withAlpha(0.8F, this.tintColor));
		// The lines are offset by half the line width so each whole stroke stays inside the
		// bounds.
		canvas.drawLine(mapLeft, bounds.top + lw / 2.0F, bounds.right, bounds.top + (lw / 2.0F),
				this.linePaint);
		canvas.drawLine(bounds.right - (lw / 2.0F), bounds.top, bounds.right - (lw / 2.0F), mapBottom,
				this.linePaint);
		// innerRect is outerRect inset by half the outline stroke so the stroke lies inside the
		// clipped shape; its corner radius shrinks by the same amount, floored at 0, and a zero
		// radius falls back to a plain rect.
		float android_L = this.strokePaint.getStrokeWidth() / 2.0F;
		this.innerRect.set(this.outerRect.left + android_L, this.outerRect.top + android_L,
				this.outerRect.right - android_L, this.outerRect.bottom - android_L);
		this.innerPath.reset();
		float android_f = androidR - android_L;
		if (android_f < 0.0F) {
			android_f = 0.0F;
		}

		if (android_f > 0.0F) {
			this.innerPath.addRoundRect(this.innerRect, new float[]{0.0F, 0.0F, android_f, android_f,
					0.0F, 0.0F, 0.0F, 0.0F}, direction);
		} else {
			this.innerPath.addRect(this.innerRect, direction);
		}

		// Edge alpha is LiquidGlass token strength with a floor of 0.7. Example: strength 0.5
		// gives 0.7, and the far end of the gradient uses 0.7 × 0.35 = 0.245.
		if (androidA < 0.7F) {
			edgeAlpha = 0.7F;
		} else {
			edgeAlpha = androidA;
		}

		Paint outline = this.strokePaint;
		// The gradient runs from the top-right corner to the bottom-left, from brighter to dimmer.
		Shader gradient = new LinearGradient(mapRight, mapTop, mapLeft, mapBottom,
				ColorSchemes.withAlpha(edgeAlpha, -1), ColorSchemes.withAlpha(edgeAlpha * 0.35F, -1),
				Shader.TileMode.CLAMP);
		outline.setShader(gradient);
		canvas.drawPath(this.innerPath, this.strokePaint);
		canvas.restore();
	}

	/**
	 * Alpha and colour filters are ignored; only setTintList changes how it looks.
	 */
	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter filter) {
	}

	@Override
	public final int getOpacity() {
		return -3;
	}

	@Override
	public final int getIntrinsicWidth() {
		return size;
	}

	@Override
	public final int getIntrinsicHeight() {
		return size;
	}

	@Override
	public final void setTintList(ColorStateList tint) {
		// A null tint resets the colour to -1; invalidateSelf requests a redraw so the edge lines
		// pick up the new colour.
		this.tintColor = tint != null ? tint.getDefaultColor() : -1;
		this.invalidateSelf();
	}
}
