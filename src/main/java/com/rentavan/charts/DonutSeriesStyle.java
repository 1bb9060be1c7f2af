package com.rentavan.charts;

/**
 * The look of a donut series.
 */
class DonutSeriesStyle extends PieDonutSeriesStyle {
}
