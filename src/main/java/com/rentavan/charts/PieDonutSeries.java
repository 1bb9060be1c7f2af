package com.rentavan.charts;

import android.graphics.drawable.Drawable;

/**
 * A pie or donut: slices between an inner and an outer radius, in units of half the plot area's
 * smaller side.
 */
abstract class PieDonutSeries<T extends PieDonutSeriesStyle> extends RadialSeries<T> {

	/**
	 * The value of each slice.
	 */
	static class SliceData {

		double[] values = new double[0];
	}

	final SliceData sliceData = new SliceData();

	private float innerRadius;
	private float outerRadius = 1f;
	private double rotation;

	float getInnerRadius() {
		return innerRadius;
	}

	float getOuterRadius() {
		return outerRadius;
	}

	/**
	 * The angle, in radians, by which the slices are turned.
	 */
	double getRotation() {
		return rotation;
	}

	abstract String getSliceTitle(int sliceIndex);

	abstract Drawable getSliceDrawable(int sliceIndex, float density);
}
