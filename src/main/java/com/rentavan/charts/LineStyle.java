package com.rentavan.charts;

/**
 * A style that draws a line: its colour and its width in dp.
 */
abstract class LineStyle {

	private int lineColor;
	private float lineWidth;

	void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	int getLineColor() {
		return lineColor;
	}

	void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	float getLineWidth() {
		return lineWidth;
	}
}
