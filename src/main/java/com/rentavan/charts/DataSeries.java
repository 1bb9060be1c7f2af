package com.rentavan.charts;

/**
 * The points of a series that are handed to its renderer for one frame.
 */
class DataSeries {

	DataPoint[] points = new DataPoint[0];

	int size() {
		return points.length;
	}
}
