package com.rentavan.charts;

/**
 * A title style whose background color is zero, which is fully transparent.
 */
final class TransparentTitleStyle extends TitleStyle {

	TransparentTitleStyle() {
		super();
		setBackgroundColor(0);
	}

}
