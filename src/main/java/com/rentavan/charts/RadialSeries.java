package com.rentavan.charts;

/**
 * A series laid out around a centre rather than against axes.
 */
abstract class RadialSeries<T extends SeriesStyle> extends Series<T> {

	/**
	 * How a radial series is shaded.
	 */
	enum RadialEffect {
		DEFAULT
	}
}
