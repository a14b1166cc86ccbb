package unnamed;

import android.util.Range;

/**
 * Smooths the rate of change between successive pairs of time values with an exponential moving
 * average that weighs each new, range-clamped rate by 0.2 and the previous average by 0.8. The
 * first sample, or one with the same X as the last, uses the range's upper bound as its rate.
 * setRate sets that range to 0 through 1/f and resets the average.
 */
public final class TimeSmoother {
	public Range range = new Range<>(Double.valueOf(0d), Double.valueOf(1d));
	public double smoothed = (Double) range.getUpper();
	public long lastX = TimeValues.UNSET;
	public long lastY = TimeValues.UNSET;

	public final void update(long nowX, long nowY) {
		double rate;
		Logger.require(nowX != TimeValues.UNSET);
		Logger.require(nowY != TimeValues.UNSET);
		long prevX = this.lastX;
		if (prevX != TimeValues.UNSET) {
			long prevY = this.lastY;
			if (prevY != TimeValues.UNSET && nowX != prevX) {
				rate = (double) (nowY - prevY) / (nowX - prevX);
				// With range 0 to 1, average 1.0 and a new rate of 0.5, the average becomes 0.2 ×
				// 0.5 + 0.8 × 1.0 = 0.9.
				smoothed = (((Double) range.clamp(rate)).doubleValue() * 0.2f) + (smoothed * 0.8f);
				this.lastX = nowX;
				this.lastY = nowY;
				return;
			}
		}
		rate = (Double) range.getUpper();
		smoothed = (((Double) range.clamp(rate)).doubleValue() * 0.2f) + (smoothed * 0.8f);
		this.lastX = nowX;
		this.lastY = nowY;
	}

	public final void reset() {
		smoothed = (Double) range.getUpper();
		this.lastX = TimeValues.UNSET;
		this.lastY = TimeValues.UNSET;
	}

	public final void setRate(float f) {
		double c;
		Logger.require(f > 0.0F);
		c = 1;
		// f must be positive; f = 2 gives the range 0 to 0.5, and reset then starts the average at
		// 0.5.
		range = new Range<>(Double.valueOf(0d), Double.valueOf(c / f));
		reset();
	}
}
