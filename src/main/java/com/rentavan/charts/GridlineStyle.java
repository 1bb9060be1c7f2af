package com.rentavan.charts;

import android.graphics.Color;

/**
 * The look of the gridlines drawn across the plot area at an axis' major tick marks. Widths are
 * in dp.
 */
class GridlineStyle {

	private final boolean linesShown = true;
	private final int lineColor = Color.argb(255, 214, 214, 214);
	private final float lineWidth = 1f;

	boolean areLinesShown() {
		return linesShown;
	}

	int getLineColor() {
		return lineColor;
	}

	float getLineWidth() {
		return lineWidth;
	}
}
