/*
 * Draws a rounded speed badge over other content, placed, sized and faded from preferences in the
 * xcertplay_airplay store. Attaching to a window registers a preference listener and calls
 * reloadSettings, which reads position, size, opacity and the album-colour flag, starts or stops
 * the album-art subscription and the speed scheduler, and picks the target background colour.
 * Speed arrives through setSpeedKmh, which also shows or hides the view; onDraw then lays out the
 * badge and cross-fades its background between fromColor and toColor over 400 ms. Detaching
 * cancels the listener, scheduler and album-art subscription and clears the speed, so the view is
 * hidden until reattached.
 */
package com.evvelin.xcertplay;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.Iterator;

import com.evvelin.xcertplay.airplay.SettingRanges;

import unnamed.ActionRunner;
import unnamed.ActionTask;
import unnamed.ColorMath;
import unnamed.ContentEquality;
import unnamed.DelegatingAction;
import unnamed.IntBoundAction;
import unnamed.Logger;
import unnamed.MathUtils;
import unnamed.SwitchTask;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class SpeedometerView extends View {

	public boolean albumColorEnabled;
	public CallbackTask albumArt;
	public Bitmap albumBitmap;
	public Integer albumColor;
	public Integer speedKmh;
	/**
	 * Background opacity in percent; setOpacity keeps it in 20..100.
	 */
	public int opacity = 85;
	/**
	 * fromColor, toColor and colorStartTime together describe the running background fade that
	 * colorAt evaluates.
	 */
	public int fromColor;
	public int toColor;
	public long colorStartTime;
	public final UnaryFunction scheduler = new ActionDispatcher(getContext(), 2);
	public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
	public int xPercent = 82;
	public int yPercent = 30;
	public int sizePercent = 50;
	/**
	 * Raised whenever the speed animation is stopped or restarted, so a frame task created with an
	 * older value can tell it is stale.
	 */
	public int generation;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public Task animation;
	public SwitchTask prefsListener;
	/**
	 * Created once per view and bound to this instance; nothing else in this class uses it
	 * directly.
	 */
	public final ActionTask resetTask = new ActionTask(13, this);

	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
		setStyle(Style.STROKE);
		setStrokeWidth(2f);
	}};

	public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
		setColor(Color.WHITE);
		setTextAlign(Paint.Align.CENTER);
		setTypeface(ActivityHolder.typeface(getContext(), 500));
	}};

	public final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
		setColor(Color.argb(210, 220, 220, 225));
		setTextAlign(Paint.Align.CENTER);
		setTypeface(ActivityHolder.typeface(getContext(), 400));
	}};

	public final RectF bounds = new RectF();

	public SpeedometerView(Context context) {
		super(context);
		// Both fade ends start on the default dark colour, so no fade runs before a real target is
		// chosen, and the view stays hidden until a speed arrives.
		toColor = fromColor = Color.rgb(12, 14, 18);
		updatePaints();
		setVisibility(View.GONE);
	}

	public final void updatePaints() {
		// Example: opacity 85 gives 85 * 255 / 100 = 216 for the fill and 216 * 0.16 = 34 for the
		// ring; opacity 20 gives 51 and a ring alpha of 8, lifted to the floor of 10.
		final int alpha = MathUtils.clamp((opacity * 255) / 100, 51, 255);
		int shadowAlpha, baseColor;
		baseColor = Color.argb(alpha, 12, 14, 18);
		fillPaint.setColor(baseColor);
		shadowAlpha = (int) (alpha * 0.16f);
		baseColor = Color.argb(shadowAlpha < 10 ? 10 : shadowAlpha, 255, 255, 255);
		ringPaint.setColor(baseColor);
	}

	/**
	 * Re-reads every stored setting, normalizing each through SettingRanges, then brings the
	 * album-art subscription and the speed scheduler in line with whether the speedometer is
	 * enabled.
	 */
	public final void reloadSettings() {
		Context context = getContext();
		int xPercent = SettingRanges.normalize(context.getSharedPreferences("xcertplay_airplay", 0)
				.getInt("cluster_speedometer_x", 82), SettingRanges.X_RANGE), yPercent, sizePercent;

		context = getContext();
		yPercent = SettingRanges.normalize(context.getSharedPreferences("xcertplay_airplay", 0)
				.getInt("cluster_speedometer_y", 30), SettingRanges.Y_RANGE);

		context = getContext();
		sizePercent = SettingRanges.normalize(context.getSharedPreferences("xcertplay_airplay", 0)
				.getInt("cluster_speedometer_size", 50), SettingRanges.SIZE_RANGE);

		this.xPercent = xPercent;
		this.yPercent = yPercent;
		this.sizePercent = sizePercent;
		invalidate();
		context = getContext();
		setOpacity(SettingRanges.normalize(context.getSharedPreferences("xcertplay_airplay", 0)
				.getInt("cluster_speedometer_opacity", 85), SettingRanges.OPACITY_RANGE));

		context = getContext();
		albumColorEnabled = context.getSharedPreferences("xcertplay_airplay", 0)
				.getBoolean("cluster_speedometer_album_color", false);
		final Context context2 = getContext();
		boolean enabled = SettingsHelper.isSpeedometerEnabled(context2);
		// An album-art subscription is kept only while both the speedometer and album colouring
		// are on; otherwise any cached bitmap and colour are dropped so an old colour cannot
		// return later.
		if (enabled && albumColorEnabled) {
			if (albumArt == null) {
				albumArt = MainThreadHub.register(new DelegatingAction(21, this));
			}
		} else {
			if (albumArt != null) {
				albumArt.cancel();
			}
			albumArt = null;
			albumBitmap = null;
			albumColor = null;
		}

		updateTargetColor();
		if (!enabled) {
			// invalidates any speed updates still in flight
			generation++;
			if (animation != null) {
				animation.cancel();
			}
			animation = null;
			handler.removeCallbacksAndMessages(null);
			setSpeedKmh(null);
		} else if (animation == null) {
			final int myGeneration;
			final IntBoundAction frameTask;
			myGeneration = ++generation;

			frameTask = new IntBoundAction(this, myGeneration, 2);
			animation = (Task) scheduler.invoke(frameTask);

		}
	}

	/**
	 * Returns the background colour at time now; example: 200 ms after colorStartTime, t is 0.5
	 * and the result lies halfway between fromColor and toColor.
	 */
	public final int colorAt(long now) {
		final float t;

		// 400 ms cross-fade from the previous to the target background colour
		t = MathUtils.clamp((now - colorStartTime) / 400f, 0f, 1f);
		return (Integer) argbEvaluator.evaluate(
				t,
				fromColor,
				toColor
		);
	}

	/**
	 * Chooses the album colour when album colouring is on and a colour is known, otherwise the
	 * default dark colour, and starts a new fade only when that target changes.
	 */
	public final void updateTargetColor() {
		int target;
		long now;

		if (albumColorEnabled) {
			if (albumColor != null) {
				target = albumColor;
			} else {
				target = Color.rgb(12, 14, 18);
			}
		} else {
			target = Color.rgb(12, 14, 18);
		}

		if (target == toColor) {
			return;
		}
		now = SystemClock.elapsedRealtime();
		// The fade restarts from the colour currently on screen, so a change mid-fade continues
		// smoothly instead of jumping back to the old start colour.
		fromColor = colorAt(now);
		toColor = target;
		colorStartTime = now;
		invalidate();
	}

	@Override public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		final ActionRunner refresher;
		Context context2;
		SharedPreferences sp;
		context2 = getContext();

		// Preference changes reach reloadSettings through the ActionRunner, and the SwitchTask
		// keeps the store and listener together so onDetachedFromWindow can cancel them with one
		// call.
		refresher = new ActionRunner(23, this);
		sp = context2.getSharedPreferences("xcertplay_airplay", 0);
		final PrefChangeListener listener = new PrefChangeListener(0, refresher);
		sp.registerOnSharedPreferenceChangeListener(listener);

		prefsListener = new SwitchTask(
				27,
				sp,
				listener);
		reloadSettings();
	}

	@Override public final void onDetachedFromWindow() {
		if (prefsListener != null)
			prefsListener.cancel();
		prefsListener = null;
		// Same shutdown as the disabled branch of reloadSettings, and it also releases the
		// preference listener, which is registered again on the next attach.
		generation++;
		if (animation != null)
			animation.cancel();
		animation = null;
		handler.removeCallbacksAndMessages(null);
		setSpeedKmh(null);
		if (albumArt != null)
			albumArt.cancel();
		albumArt = null;
		albumBitmap = null;
		albumColor = null;
		super.onDetachedFromWindow();
	}

	@Override public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Integer speedValue = speedKmh;

		if (speedValue == null) return;

		final int kmh = speedValue;
		final int w, h, rawXPlacement, rawYPlacement, rawMaxSizePixel;
		w = getWidth();
		h = getHeight();

		if (!(w > 0) || !(h > 0)) {
			Logger.fail("Failed requirement.");
			return;
		}

		// Side length scales with height: at sizePercent 50 and height 720 it is 720 * 0.3 = 216,
		// then kept between 80 and the smaller of width and height.
		int size = (int) (h * 0.3f * SettingRanges.normalize(sizePercent, SettingRanges.SIZE_RANGE) / 50f);
		if (size < 80) {
			size = 80;
		}
		rawMaxSizePixel = Math.min(w, h);
		if (size > rawMaxSizePixel) {
			size = rawMaxSizePixel;
		}

		rawXPlacement = SettingRanges.normalize(xPercent, SettingRanges.X_RANGE);
		rawYPlacement = SettingRanges.normalize(yPercent, SettingRanges.Y_RANGE);

		final int half = size / 2;
		// The stored percentages locate the badge centre; example: width 1920 and x 82 give 1574 -
		// 108 = 1466 for size 216, clamped so the badge stays fully on screen.
		final int xPixel = MathUtils.clamp((rawXPlacement * w) / 100 - half, 0, w - size);
		final int yPixel = MathUtils.clamp((rawYPlacement * h) / 100 - half, 0, h - size);

		final float left = xPixel;
		final float top = yPixel;
		final float cx = size / 2f + left;
		bounds.set(left, top, left + size, top + size);

		final long now = SystemClock.elapsedRealtime();
		final int mainColor, r, g, b;
		mainColor = colorAt(now);
		final int alpha = MathUtils.clamp((opacity * 255) / 100, 51, 255);
		r = Color.red(mainColor);
		g = Color.green(mainColor);
		b = Color.blue(mainColor);
		// The fill colour is rebuilt every frame from the fading colour with the opacity alpha,
		// replacing the colour updatePaints set.
		int fillColor = Color.argb(alpha, r, g, b);
		fillPaint.setColor(fillColor);

		float t = MathUtils.clamp((now - colorStartTime) / 400f, 0f, 1f);
		if (t < 1f) {
			// While the fade is unfinished the view asks for another frame, so the cross-fade
			// animates without any timer.
			postInvalidateOnAnimation();
		}

		final float radius = 0.22f * size;
		canvas.drawRoundRect(bounds, radius, radius, fillPaint);
		canvas.drawRoundRect(bounds, radius, radius, ringPaint);

		if (albumColorEnabled) {
			// black or white text, whichever contrasts more with the background
			double l = ColorMath.luminance(mainColor) + 0.05;
			int textColor = -1;
			// Compares the contrast ratio against black, l / 0.05, with the ratio against white,
			// 1.05 / l; black wins ties, and the starting value -1 is opaque white.
			if (l / 0.05 >= 1.05 / l) {
				textColor = Color.BLACK;
			}

			valuePaint.setColor(textColor);
			unitPaint.setColor(textColor);
		} else {
			valuePaint.setColor(Color.WHITE);
			unitPaint.setColor(Color.argb(210, 220, 220, 225));
		}

		valuePaint.setTextSize(0.48f * size);
		unitPaint.setTextSize(0.16f * size);

		Iterator iterator = SpeedometerDigits.DIGITS.iterator();
		if (!iterator.hasNext()) {
			Logger.noSuchElement("Collection is empty.");
			return;
		}

		// Measures every string in SpeedometerDigits.DIGITS and keeps the widest, so the text size
		// does not change with the digits shown.
		float maxW = valuePaint.measureText((String) iterator.next());
		while (iterator.hasNext()) {
			maxW = Math.max(maxW, valuePaint.measureText((String) iterator.next()));
		}

		// shrink the value text so three of the widest digits fit
		float expectedW = maxW * 3;
		float available = size * 0.89f;

		// Example: at size 216 the room is 192.24 px; if three widest digits measure 240 px, the
		// text size is scaled by 0.801.
		if (expectedW > available) {
			final float factor = available / expectedW;

			valuePaint.setTextSize(factor * valuePaint.getTextSize());
		}

		Rect valueBounds = new Rect();
		Rect unitBounds = new Rect();
		String valueText = String.valueOf(kmh);
		valuePaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
		unitPaint.getTextBounds("km/h", 0, 4, unitBounds);

		float gap = size * 0.06f;
		float blockH = valueBounds.height() + gap + unitBounds.height();
		final float blockTop = (size - blockH) / 2f + top;
		// Subtracting bounds.top, which is negative above the baseline, turns the block's top edge
		// into a baseline, so the number and unit sit vertically centred as one block.
		float valuePaintY = blockTop - valueBounds.top;
		float unitPaintY = blockTop + valueBounds.height() + gap - unitBounds.top;

		canvas.drawText(valueText, cx, valuePaintY, valuePaint);
		canvas.drawText("km/h", cx, unitPaintY, unitPaint);
	}

	/**
	 * Takes the full size the parent offers in each dimension, whatever the measure mode, with a
	 * floor of 1 px.
	 */
	@Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width;
		final int size = MeasureSpec.getSize(widthMeasureSpec);

		if (size < 1) {
			width = 1;
		} else
			width = size;

		final int heightSize, height;
		heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightSize < 1) {
			height = 1;
		} else
			height = heightSize;

		setMeasuredDimension(width, height);
	}

	public final void setOpacity(int percent) {
		int targetOpacity;
		targetOpacity = MathUtils.clamp(percent, 20, 100);

		if (targetOpacity == opacity) {
			return;
		}
		opacity = targetOpacity;
		updatePaints();
		invalidate();
	}

	/**
	 * Speeds are clamped to 0..300 and null hides the view; an equal value returns early, so
	 * repeated updates do not redraw or reorder.
	 */
	public final void setSpeedKmh(Integer kmh) {
		Integer value;
		if (kmh != null) {
			value = MathUtils.clamp(kmh, 0, 300);
		} else {
			value = null;
		}

		if (ContentEquality.isEqual(value, this.speedKmh)) {
			return;
		}
		this.speedKmh = value;

		setVisibility(value == null ? View.GONE : View.VISIBLE);
		if (value != null) {
			// Raises the view above its siblings each time a speed is shown, so other content
			// added meanwhile cannot cover the badge.
			bringToFront();
		}
		invalidate();
	}
}
