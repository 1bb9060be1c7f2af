package com.rentavan.charts;

/**
 * A slice of a pie or donut series, between two angles in radians.
 */
class PieSlice extends DataPoint {

	double startAngle;
	double endAngle;
}
