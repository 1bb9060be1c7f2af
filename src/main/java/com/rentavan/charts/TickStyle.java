/*
 * Holds how an axis draws its tick marks and labels: whether labels, major ticks and minor ticks
 * are shown, the label orientation, the gap and line length, and the label typeface, size, colour
 * and shadow colour. The line settings come from LineStyle. Each setter stores its value as given
 * and each getter returns it unchanged, with no check on ranges.
 */
package com.rentavan.charts;

import android.graphics.Typeface;

/**
 * The look of an axis' tick marks and their labels. Sizes are in dp.
 */
class TickStyle extends LineStyle {

	private boolean labelsShown;
	private boolean majorTicksShown;
	private boolean minorTicksShown;
	/**
	 * HORIZONTAL is the only TickMark.Orientation constant, so it is the one orientation this
	 * field can hold besides null.
	 */
	private TickMark.Orientation labelOrientation = TickMark.Orientation.HORIZONTAL;
	/**
	 * tickGap and lineLength are in dp, like the class's other sizes, and stay 0 until set.
	 */
	private float tickGap;
	private float lineLength;
	private Typeface labelTypeface;
	private float labelTextSize;
	private int labelColor;
	private int labelTextShadowColor;

	void setLabelsShown(boolean labelsShown) {
		this.labelsShown = labelsShown;
	}

	boolean areLabelsShown() {
		return labelsShown;
	}

	void setMajorTicksShown(boolean majorTicksShown) {
		this.majorTicksShown = majorTicksShown;
	}

	boolean areMajorTicksShown() {
		return majorTicksShown;
	}

	void setMinorTicksShown(boolean minorTicksShown) {
		this.minorTicksShown = minorTicksShown;
	}

	boolean areMinorTicksShown() {
		return minorTicksShown;
	}

	void setLabelOrientation(TickMark.Orientation labelOrientation) {
		this.labelOrientation = labelOrientation;
	}

	/**
	 * The gap between a tick mark and its label.
	 */
	void setTickGap(float tickGap) {
		this.tickGap = tickGap;
	}

	float getTickGap() {
		return tickGap;
	}

	void setLineLength(float lineLength) {
		this.lineLength = lineLength;
	}

	float getLineLength() {
		return lineLength;
	}

	void setLabelTypeface(Typeface labelTypeface) {
		this.labelTypeface = labelTypeface;
	}

	Typeface getLabelTypeface() {
		return labelTypeface;
	}

	void setLabelTextSize(float labelTextSize) {
		this.labelTextSize = labelTextSize;
	}

	float getLabelTextSize() {
		return labelTextSize;
	}

	void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	int getLabelColor() {
		return labelColor;
	}

	void setLabelTextShadowColor(int labelTextShadowColor) {
		this.labelTextShadowColor = labelTextShadowColor;
	}

}
