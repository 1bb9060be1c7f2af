package com.rentavan.charts;

/**
 * Holds the legend's settings types.
 */
class Legend {

	/**
	 * Which side of its label a legend symbol stands on.
	 */
	enum SymbolAlignment {
		LEFT,
		RIGHT
	}
}
