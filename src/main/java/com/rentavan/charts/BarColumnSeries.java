package com.rentavan.charts;

/**
 * A series drawn as bars or columns standing on a baseline of 0.
 */
abstract class BarColumnSeries<T extends SeriesStyle> extends CartesianSeries<T> {
}
