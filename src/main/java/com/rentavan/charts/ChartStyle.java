/*
 * Holds the colours and border widths of the chart view and of its plot area as plain values that
 * callers set one by one. Every field starts at the Java default of 0 until its setter runs, and
 * no setter checks or converts what it is given.
 */
package com.rentavan.charts;

/**
 * The look of the chart view and its plot area.
 */
class ChartStyle {

	private int backgroundColor;
	private int backgroundColorGradient;
	private int borderColor;
	private float borderWidth;
	/**
	 * The canvas background is a field apart from the view's background and the plot area's
	 * background, so each of the three can be set on its own.
	 */
	private int canvasBackgroundColor;
	private int plotAreaBackgroundColor;
	private int plotAreaBorderColor;
	private float plotAreaBorderWidth;

	void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	int getBackgroundColor() {
		return backgroundColor;
	}

	void setBackgroundColorGradient(int backgroundColorGradient) {
		this.backgroundColorGradient = backgroundColorGradient;
	}

	void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	void setCanvasBackgroundColor(int canvasBackgroundColor) {
		this.canvasBackgroundColor = canvasBackgroundColor;
	}

	void setPlotAreaBackgroundColor(int plotAreaBackgroundColor) {
		this.plotAreaBackgroundColor = plotAreaBackgroundColor;
	}

	int getPlotAreaBackgroundColor() {
		return plotAreaBackgroundColor;
	}

	void setPlotAreaBorderColor(int plotAreaBorderColor) {
		this.plotAreaBorderColor = plotAreaBorderColor;
	}

	int getPlotAreaBorderColor() {
		return plotAreaBorderColor;
	}

	/**
	 * The width is stored exactly as given; no conversion to pixels happens in this class.
	 */
	void setPlotAreaBorderWidth(float plotAreaBorderWidth) {
		this.plotAreaBorderWidth = plotAreaBorderWidth;
	}

	float getPlotAreaBorderWidth() {
		return plotAreaBorderWidth;
	}
}
