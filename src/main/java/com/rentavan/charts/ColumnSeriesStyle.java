package com.rentavan.charts;

/**
 * The look of a column series: the shared line and area settings.
 */
class ColumnSeriesStyle extends SeriesStyle {
}
