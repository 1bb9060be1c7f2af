package com.rentavan.charts;

/**
 * The look of a pie series.
 */
class PieSeriesStyle extends PieDonutSeriesStyle {
}
