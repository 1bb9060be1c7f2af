package com.rentavan.charts;

/**
 * A span of internal (double) values on an axis, from minimum to maximum.
 */
class Range {

	double minimum = Double.NaN;
	double maximum = Double.NaN;

	/**
	 * A range is undefined while it is missing, holds NaN or infinity, or is empty or inverted:
	 * no value can be mapped onto such a range and no tick marks are made for it.
	 */
	static boolean isUndefined(Range range) {
		return range == null || !(range.maximum > range.minimum)
				|| Double.isInfinite(range.minimum) || Double.isInfinite(range.maximum);
	}

	void set(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	double span() {
		return maximum - minimum;
	}

	/**
	 * The same as span(); the tick mark manager reads it under this name.
	 */
	double getSpan() {
		return span();
	}
}
