package com.rentavan.charts;

/**
 * The look of a series: the line and area settings that line, column and bar series share. Pie
 * and donut styles inherit them and do not use them.
 */
abstract class SeriesStyle extends LineStyle {

	/**
	 * How the area between a series and its baseline is filled.
	 */
	enum FillStyle {
		NONE,
		GRADIENT
	}

	private boolean userDefined = true;
	private boolean lineShown;
	private int lineColorBelowBaseline;
	private FillStyle fillStyle = FillStyle.NONE;
	private int areaColor;
	private int areaColorGradient;
	private int areaColorBelowBaseline;
	private int areaColorGradientBelowBaseline;

	/**
	 * False for the chart's built-in styles, true for styles supplied by the user.
	 */
	void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}

	void setLineShown(boolean lineShown) {
		this.lineShown = lineShown;
	}

	boolean isLineShown() {
		return lineShown;
	}

	void setLineColorBelowBaseline(int lineColorBelowBaseline) {
		this.lineColorBelowBaseline = lineColorBelowBaseline;
	}

	int getLineColorBelowBaseline() {
		return lineColorBelowBaseline;
	}

	void setFillStyle(FillStyle fillStyle) {
		this.fillStyle = fillStyle;
	}

	FillStyle getFillStyle() {
		return fillStyle;
	}

	void setAreaColor(int areaColor) {
		this.areaColor = areaColor;
	}

	int getAreaColor() {
		return areaColor;
	}

	void setAreaColorGradient(int areaColorGradient) {
		this.areaColorGradient = areaColorGradient;
	}

	int getAreaColorGradient() {
		return areaColorGradient;
	}

	void setAreaColorBelowBaseline(int areaColorBelowBaseline) {
		this.areaColorBelowBaseline = areaColorBelowBaseline;
	}

	int getAreaColorBelowBaseline() {
		return areaColorBelowBaseline;
	}

	void setAreaColorGradientBelowBaseline(int areaColorGradientBelowBaseline) {
		this.areaColorGradientBelowBaseline = areaColorGradientBelowBaseline;
	}

	int getAreaColorGradientBelowBaseline() {
		return areaColorGradientBelowBaseline;
	}
}
