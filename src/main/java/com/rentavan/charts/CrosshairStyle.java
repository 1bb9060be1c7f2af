/*
 * Adds the tooltip's padding, font, text and background colours, corner radius and border to the
 * line colour and width that LineStyle holds. The crosshair copies the line colour into its paint
 * and converts the line width to pixels with the screen density once, in its constructor. A change
 * to the line settings after a crosshair is made therefore does not reach its lines.
 */
package com.rentavan.charts;

import android.graphics.Typeface;

/**
 * The look of the crosshair's lines and of its tooltip. Sizes are in dp.
 */
class CrosshairStyle extends LineStyle {

	private float tooltipPadding;
	/**
	 * Starts as null, unlike the numeric fields of this class, which start at 0.
	 */
	private Typeface tooltipTypeface;
	private float tooltipTextSize;
	private int tooltipTextColor;
	/**
	 * The label background is its own field, separate from the whole tooltip's background, so the
	 * two colours can differ.
	 */
	private int tooltipLabelBackgroundColor;
	private int tooltipBackgroundColor;
	private float tooltipCornerRadius;
	private float tooltipBorderWidth;
	private int tooltipBorderColor;

	void setTooltipPadding(float tooltipPadding) {
		this.tooltipPadding = tooltipPadding;
	}

	float getTooltipPadding() {
		return tooltipPadding;
	}

	void setTooltipTypeface(Typeface tooltipTypeface) {
		this.tooltipTypeface = tooltipTypeface;
	}

	Typeface getTooltipTypeface() {
		return tooltipTypeface;
	}

	void setTooltipTextSize(float tooltipTextSize) {
		this.tooltipTextSize = tooltipTextSize;
	}

	float getTooltipTextSize() {
		return tooltipTextSize;
	}

	void setTooltipTextColor(int tooltipTextColor) {
		this.tooltipTextColor = tooltipTextColor;
	}

	int getTooltipTextColor() {
		return tooltipTextColor;
	}

	void setTooltipLabelBackgroundColor(int tooltipLabelBackgroundColor) {
		this.tooltipLabelBackgroundColor = tooltipLabelBackgroundColor;
	}

	int getTooltipLabelBackgroundColor() {
		return tooltipLabelBackgroundColor;
	}

	void setTooltipBackgroundColor(int tooltipBackgroundColor) {
		this.tooltipBackgroundColor = tooltipBackgroundColor;
	}

	int getTooltipBackgroundColor() {
		return tooltipBackgroundColor;
	}

	void setTooltipCornerRadius(float tooltipCornerRadius) {
		this.tooltipCornerRadius = tooltipCornerRadius;
	}

	float getTooltipCornerRadius() {
		return tooltipCornerRadius;
	}

	void setTooltipBorderWidth(float tooltipBorderWidth) {
		this.tooltipBorderWidth = tooltipBorderWidth;
	}

	float getTooltipBorderWidth() {
		return tooltipBorderWidth;
	}

	void setTooltipBorderColor(int tooltipBorderColor) {
		this.tooltipBorderColor = tooltipBorderColor;
	}

	int getTooltipBorderColor() {
		return tooltipBorderColor;
	}
}
