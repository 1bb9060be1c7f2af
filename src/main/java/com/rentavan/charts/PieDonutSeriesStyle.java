/*
 * Holds the settings a pie or donut series is drawn with: slice and rim colour arrays, which parts
 * are shown, the shading effect, the starting rotation, the rim thickness, the protrusion and the
 * look of the label text. Each setter stores its value as given, and getProtrusion is the only
 * getter here, so the drawing code reads nothing else through this class.
 */
package com.rentavan.charts;

import android.graphics.Typeface;

/**
 * The look shared by pie and donut series: slice ("flavor") and rim ("crust") colours, labels and
 * how far a slice stands out.
 */
abstract class PieDonutSeriesStyle extends SeriesStyle {

	/**
	 * Both colour arrays start empty rather than null, and the setters keep the caller's array
	 * itself, so later changes to it show through.
	 */
	private int[] flavorColors = new int[0];
	private int[] crustColors = new int[0];
	private boolean crustShown;
	private boolean flavorShown;
	private boolean labelsShown;
	/**
	 * RadialEffect has DEFAULT as its only constant, so this is the one effect a style can hold.
	 */
	private RadialSeries.RadialEffect chartEffect = RadialSeries.RadialEffect.DEFAULT;
	private float initialRotation;
	private float crustThickness;
	private float protrusion;
	private Typeface labelTypeface;
	private float labelTextSize;
	private int labelTextColor;
	private int labelBackgroundColor;

	void setFlavorColors(int[] flavorColors) {
		this.flavorColors = flavorColors;
	}

	void setCrustColors(int[] crustColors) {
		this.crustColors = crustColors;
	}

	void setCrustShown(boolean crustShown) {
		this.crustShown = crustShown;
	}

	void setFlavorShown(boolean flavorShown) {
		this.flavorShown = flavorShown;
	}

	void setLabelsShown(boolean labelsShown) {
		this.labelsShown = labelsShown;
	}

	void setChartEffect(RadialSeries.RadialEffect chartEffect) {
		this.chartEffect = chartEffect;
	}

	void setInitialRotation(float initialRotation) {
		this.initialRotation = initialRotation;
	}

	void setCrustThickness(float crustThickness) {
		this.crustThickness = crustThickness;
	}

	/**
	 * How far a slice stands out, in units of the pie's radius.
	 */
	void setProtrusion(float protrusion) {
		this.protrusion = protrusion;
	}

	float getProtrusion() {
		return protrusion;
	}

	void setLabelTypeface(Typeface labelTypeface) {
		this.labelTypeface = labelTypeface;
	}

	void setLabelTextSize(float labelTextSize) {
		this.labelTextSize = labelTextSize;
	}

	void setLabelTextColor(int labelTextColor) {
		this.labelTextColor = labelTextColor;
	}

	void setLabelBackgroundColor(int labelBackgroundColor) {
		this.labelBackgroundColor = labelBackgroundColor;
	}
}
