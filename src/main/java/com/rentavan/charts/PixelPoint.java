package com.rentavan.charts;

/**
 * A mutable pair of doubles: a position in pixels, or a data point in internal values.
 */
class PixelPoint {

	double x;
	double y;

	PixelPoint() {
	}

	PixelPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
