/*
 * Holds a title's background colour, typeface, text colour, text size and default text size. Every
 * field starts at its Java default of 0 or null, and each setter only stores its value.
 */
package com.rentavan.charts;

import android.graphics.Typeface;

/**
 * The look of a title's text.
 */
class TitleStyle {

	private int backgroundColor;
	private Typeface typeface;
	private int textColor;
	private float textSize;
	private float defaultTextSize;

	void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	void setDefaultTextSize(float defaultTextSize) {
		this.defaultTextSize = defaultTextSize;
	}
}
