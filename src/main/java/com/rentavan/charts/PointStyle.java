package com.rentavan.charts;

import android.graphics.drawable.Drawable;

/**
 * The look of a series' data points: an outer disc and an inner disc, each with its own colour
 * above and below the baseline. Radii are in dp.
 */
class PointStyle {

	private int color;
	private int colorBelowBaseline;
	private boolean pointsShown;
	private float borderWidth;
	private int innerColor;
	private int innerColorBelowBaseline;
	private float innerRadius;
	private float radius;
	private float offset;
	private Drawable drawable;

	void setColor(int color) {
		this.color = color;
	}

	int getColor() {
		return color;
	}

	void setColorBelowBaseline(int colorBelowBaseline) {
		this.colorBelowBaseline = colorBelowBaseline;
	}

	int getColorBelowBaseline() {
		return colorBelowBaseline;
	}

	void setPointsShown(boolean pointsShown) {
		this.pointsShown = pointsShown;
	}

	boolean arePointsShown() {
		return pointsShown;
	}

	void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	void setInnerColor(int innerColor) {
		this.innerColor = innerColor;
	}

	int getInnerColor() {
		return innerColor;
	}

	void setInnerColorBelowBaseline(int innerColorBelowBaseline) {
		this.innerColorBelowBaseline = innerColorBelowBaseline;
	}

	int getInnerColorBelowBaseline() {
		return innerColorBelowBaseline;
	}

	void setInnerRadius(float innerRadius) {
		this.innerRadius = innerRadius;
	}

	float getInnerRadius() {
		return innerRadius;
	}

	void setRadius(float radius) {
		this.radius = radius;
	}

	float getRadius() {
		return radius;
	}

	/**
	 * How far points are shifted along the value direction, in pixels; 0 unless changed.
	 */
	float getOffset() {
		return offset;
	}

	/**
	 * A drawable to stand for each point instead of the discs; null for the discs.
	 */
	void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
