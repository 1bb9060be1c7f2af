/*
 * Collects the legend's look as plain values: the box's background, border and corner radius, the
 * text of its rows, the symbols beside the labels, and the title's font, colour and size. Setters
 * store what they are given without checks. Numeric fields start at 0 and typefaces at null.
 * symbolsShown starts at false, so areSymbolsShown reports false until setSymbolsShown(true) is
 * called; of all the fields, only symbolAlignment starts at a chosen value, LEFT.
 */
package com.rentavan.charts;

import android.graphics.Typeface;

/**
 * The look of the legend: its box, its rows of symbols and labels, and its title.
 */
class LegendStyle {

	private int backgroundColor;
	private int borderColor;
	private float borderWidth;
	private float cornerRadius;
	private Typeface typeface;
	private int textColor;
	private float textSize;
	private float padding;
	private float rowVerticalMargin;
	/**
	 * Because it starts at LEFT, getSymbolAlignment returns null only if null is passed to
	 * setSymbolAlignment.
	 */
	private Legend.SymbolAlignment symbolAlignment = Legend.SymbolAlignment.LEFT;
	/**
	 * The symbol's corner radius, its width and the gap between symbol and label are stored as
	 * given, with no unit conversion here.
	 */
	private float symbolCornerRadius;
	private float symbolLabelGap;
	private boolean symbolsShown;
	private float symbolWidth;
	/**
	 * Starts at 0, which is Gravity.NO_GRAVITY, until setTextAlignment is called.
	 */
	private int textAlignment;
	/**
	 * The title's typeface, colour and size are kept apart from the row text settings, so the
	 * title can look different from the rows.
	 */
	private Typeface titleTypeface;
	private int titleTextColor;
	private float titleTextSize;

	void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	Typeface getTypeface() {
		return typeface;
	}

	void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	int getTextColor() {
		return textColor;
	}

	void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	float getTextSize() {
		return textSize;
	}

	void setPadding(float padding) {
		this.padding = padding;
	}

	void setRowVerticalMargin(float rowVerticalMargin) {
		this.rowVerticalMargin = rowVerticalMargin;
	}

	float getRowVerticalMargin() {
		return rowVerticalMargin;
	}

	void setSymbolAlignment(Legend.SymbolAlignment symbolAlignment) {
		this.symbolAlignment = symbolAlignment;
	}

	Legend.SymbolAlignment getSymbolAlignment() {
		return symbolAlignment;
	}

	void setSymbolCornerRadius(float symbolCornerRadius) {
		this.symbolCornerRadius = symbolCornerRadius;
	}

	float getSymbolCornerRadius() {
		return symbolCornerRadius;
	}

	void setSymbolLabelGap(float symbolLabelGap) {
		this.symbolLabelGap = symbolLabelGap;
	}

	float getSymbolLabelGap() {
		return symbolLabelGap;
	}

	void setSymbolsShown(boolean symbolsShown) {
		this.symbolsShown = symbolsShown;
	}

	boolean areSymbolsShown() {
		return symbolsShown;
	}

	void setSymbolWidth(float symbolWidth) {
		this.symbolWidth = symbolWidth;
	}

	float getSymbolWidth() {
		return symbolWidth;
	}

	/**
	 * A Gravity value.
	 */
	void setTextAlignment(int textAlignment) {
		this.textAlignment = textAlignment;
	}

	int getTextAlignment() {
		return textAlignment;
	}

	void setTitleTypeface(Typeface titleTypeface) {
		this.titleTypeface = titleTypeface;
	}

	void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	void setTitleTextSize(float titleTextSize) {
		this.titleTextSize = titleTextSize;
	}
}
