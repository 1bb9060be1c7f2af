package com.rentavan.charts;

/**
 * Holds the settings types of chart and axis titles.
 */
class Title {

	enum CentersOn {
		PLOTTING_AREA
	}

	enum Orientation {
		HORIZONTAL,
		VERTICAL
	}

	enum Position {
		CENTER
	}
}
