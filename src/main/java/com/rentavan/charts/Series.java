package com.rentavan.charts;

import android.graphics.drawable.Drawable;

/**
 * A set of data drawn on a chart with a style taken from the chart's style set.
 */
abstract class Series<T extends SeriesStyle> {

	/**
	 * The direction a series' values are measured in: HORIZONTAL series take their values from
	 * the y axis against x.
	 */
	enum Orientation {
		HORIZONTAL,
		VERTICAL
	}

	/**
	 * How a touch selects a series; this chart selects nothing.
	 */
	enum SelectionMode {
		NONE
	}

	/**
	 * The result of a hit test: the series and data point nearest to a touch and their distance
	 * in pixels. With nothing found the distance stays infinite.
	 */
	static class DistanceInfo {

		double distance = Double.POSITIVE_INFINITY;
		Series<?> series;
		DataPoint dataPoint;
	}

	/**
	 * The points a radial series lays out (its slices).
	 */
	static class InternalData {

		DataPoint[] dataPoints = new DataPoint[0];
	}

	T style;
	T selectedStyle;
	boolean selected;
	Orientation orientation = Orientation.HORIZONTAL;
	SelectionMode selectionMode = SelectionMode.NONE;
	final InternalData internalData = new InternalData();

	/**
	 * The chart the series was added to, or null.
	 */
	ChartImpl chart;
	/**
	 * The group of series sharing its axes and class, or null while an axis is missing.
	 */
	SeriesGroup group;

	private String title;
	private boolean shownInLegend = true;

	boolean isShownInLegend() {
		return shownInLegend;
	}

	String getTitle() {
		return title;
	}

	abstract Drawable createSymbolDrawable(float density);

	void setSeriesGroup(SeriesGroup group) {
		this.group = group;
	}
}
