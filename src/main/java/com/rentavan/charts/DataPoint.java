package com.rentavan.charts;

/**
 * One point of a series. In a DataSeries x and y are in the drawer's space (pixels from the plot
 * area's bottom-left corner, y upward); in a hit test's result they are internal data values.
 */
class DataPoint {

	double x;
	double y;
	boolean selected;
	/**
	 * A per-point radius; 0 means the style's radius is used.
	 */
	double radius;
	double innerRadius;
	/**
	 * The point's index in its series' data, or -1 when it has none.
	 */
	int index = -1;
}
