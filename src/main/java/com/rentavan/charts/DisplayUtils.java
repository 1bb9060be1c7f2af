package com.rentavan.charts;

import android.view.View;

/**
 * Converts density-independent sizes to pixels and reads view sizes.
 */
final class DisplayUtils {

	private DisplayUtils() {
	}

	static float toPixels(float density, float dp) {
		return dp * density;
	}

	static int dpToPixels(float density, float dp) {
		return Math.round(toPixels(density, dp));
	}

	/**
	 * The same as dpToPixels; the tooltip calls it by this name.
	 */
	static int dipsToPixels(float density, float dips) {
		return dpToPixels(density, dips);
	}

	static int widthOf(View view) {
		return view.getMeasuredWidth();
	}

	static int heightOf(View view) {
		return view.getMeasuredHeight();
	}
}
