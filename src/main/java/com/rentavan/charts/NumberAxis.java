package com.rentavan.charts;

import java.text.DecimalFormat;

/**
 * An axis for numbers, such as temperatures. Its range spans the data with a little room above
 * and below; tick marks fall on multiples of 1, 2 or 5 times a power of ten, at the finest
 * spacing whose labels fit.
 */
public class NumberAxis extends Axis<Number, Number> {

	/**
	 * The share of the data's span left free at each end; a single value gets 1 either side.
	 */
	private static final double PADDING = 0.05;
	private static final int[] MULTIPLIERS = {1, 2, 5};

	private final CachedDecimalFormat labelFormat = new CachedDecimalFormat();
	private final DecimalFormat valueFormat = new DecimalFormat("0.0#");
	private double frequency = 1;

	public NumberAxis() {
	}

	@Override
	double toInternal(Number value) {
		return value.doubleValue();
	}

	@Override
	void applyDataExtent(double minimum, double maximum) {
		double padding = maximum > minimum ? (maximum - minimum) * PADDING : 1;
		dataRange.set(minimum - padding, maximum + padding);
	}

	/**
	 * Tries 1, 2 and 5 times powers of ten upward from about a pixel's worth of values, and stops
	 * at a frequency as large as the shown span if no smaller one fits.
	 */
	@Override
	double chooseTickFrequency(float axisPixelLength) {
		double span = visibleRange.span();
		double decade = Math.pow(10, Math.floor(Math.log10(span / axisPixelLength)));
		while (true) {
			for (int multiplier : MULTIPLIERS) {
				frequency = multiplier * decade;
				if (frequency >= span || labelsFit(frequency, widestLabel(), axisPixelLength)) {
					return frequency;
				}
			}
			decade *= 10;
		}
	}

	/**
	 * Sets the label's fraction digits for the current frequency and returns a label as wide as
	 * the widest in the shown range: a sign and as many whole digits as its largest magnitude.
	 */
	private String widestLabel() {
		labelFormat.setFractionDigits(Math.max(0, (int) -Math.floor(Math.log10(frequency))));
		double largest = Math.max(Math.abs(visibleRange.minimum), Math.abs(visibleRange.maximum));
		labelFormat.setExponent(largest >= 1 ? (int) Math.floor(Math.log10(largest)) : 0);
		return labelFormat.formatValue();
	}

	@Override
	double firstTickAtOrAbove(double value) {
		return Math.ceil(value / frequency) * frequency;
	}

	/**
	 * Counted in whole frequencies, so that rounding errors do not add up along the axis.
	 */
	@Override
	double tickAfter(double value) {
		return (Math.round(value / frequency) + 1) * frequency;
	}

	/**
	 * Adding 0.0 turns -0.0 into 0.0, which would otherwise read "-0".
	 */
	@Override
	String formatTickLabel(double value) {
		return labelFormat.format(value + 0.0);
	}

	@Override
	String formatValue(double value) {
		return valueFormat.format(value);
	}
}
