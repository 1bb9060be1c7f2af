package com.rentavan.charts;

/**
 * Offsets pixel positions by density-independent distances.
 */
final class PixelConverter {

	private PixelConverter() {
	}

	static int offsetByDp(float density, int origin, float dp) {
		return origin + DisplayUtils.dpToPixels(density, dp);
	}
}
