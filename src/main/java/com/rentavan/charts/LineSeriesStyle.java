/*
 * Adds to SeriesStyle the colour and width of the line drawn along a filled area, a second colour
 * for that line where it runs below the baseline, and the styles of ordinary and selected points.
 */
package com.rentavan.charts;

/**
 * The look of a line series: the shared line and area settings, the line drawn along a filled
 * area, and its points.
 */
class LineSeriesStyle extends SeriesStyle {

	private int areaLineColor;
	private int areaLineColorBelowBaseline;
	private float areaLineWidth;
	/**
	 * Both point styles start as their own new PointStyle objects, so the getters return a usable
	 * object before any setter runs; a setter replaces the object rather than copying into it.
	 */
	private PointStyle pointStyle = new PointStyle();
	private PointStyle selectedPointStyle = new PointStyle();

	void setAreaLineColor(int areaLineColor) {
		this.areaLineColor = areaLineColor;
	}

	int getAreaLineColor() {
		return areaLineColor;
	}

	void setAreaLineColorBelowBaseline(int areaLineColorBelowBaseline) {
		this.areaLineColorBelowBaseline = areaLineColorBelowBaseline;
	}

	int getAreaLineColorBelowBaseline() {
		return areaLineColorBelowBaseline;
	}

	void setAreaLineWidth(float areaLineWidth) {
		this.areaLineWidth = areaLineWidth;
	}

	float getAreaLineWidth() {
		return areaLineWidth;
	}

	void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	PointStyle getPointStyle() {
		return pointStyle;
	}

	void setSelectedPointStyle(PointStyle selectedPointStyle) {
		this.selectedPointStyle = selectedPointStyle;
	}

	PointStyle getSelectedPointStyle() {
		return selectedPointStyle;
	}
}
