/*
 * A DecimalFormat that also keeps one value and its formatted text, and reformats only when the
 * value or the fraction digits have changed since the last formatValue call.
 */
package com.rentavan.charts;

import java.text.DecimalFormat;

/**
 * To avoid us numerically formatting the label for each value each
 * time, we maintain a cached label.
 * 
 */
class CachedDecimalFormat extends DecimalFormat {

	private static final long serialVersionUID = 5745069603170376668L;
	private int fractionDigits = -1;
	private String cachedText;
	private double value = -1;
	private double cachedValue;
	private int exponent;
	private int cachedFractionDigits;

	String formatValue() {
		// The first call always formats, since value starts at -1 and cachedValue at 0.
		if ((value != cachedValue) || (fractionDigits != cachedFractionDigits)) {
			cachedText = super.format(value);
			cachedValue = value;
			cachedFractionDigits = fractionDigits;
		}
		return cachedText;
	}

	void setExponent(int newExponent) {
		if (newExponent != exponent) {
			exponent = newExponent;
			// Example: exponent 3 gives a value of -1000, which the next formatValue call renders.
			value = -Math.pow(10, exponent);
		}
	}

	boolean setFractionDigits(int newFractionDigits) {
		boolean hasChanged = false;
		if (newFractionDigits != fractionDigits) {
			fractionDigits = newFractionDigits;
			super.setMinimumFractionDigits(fractionDigits);
			// Example: 2 fraction digits give a minimum of 2 and a maximum of 4.
			super.setMaximumFractionDigits(fractionDigits + 2);
			hasChanged = true;
		}
		return hasChanged;
	}
}
