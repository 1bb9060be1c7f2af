package com.rentavan.charts;

/**
 * The look of a bar series: the shared line and area settings.
 */
class BarSeriesStyle extends SeriesStyle {
}
