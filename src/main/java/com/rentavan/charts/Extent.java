/*
 * Accumulates a width and a height from zero by addition; reset returns both to zero.
 */
package com.rentavan.charts;

class Extent {

	int width;
	int height;

	Extent() {
		reset();
	}

	void addHeight(int height) {
		this.height += height;
	}

	void addWidth(int width) {
		this.width += width;
	}

	void reset() {
		width = 0;
		height = 0;
	}
}
