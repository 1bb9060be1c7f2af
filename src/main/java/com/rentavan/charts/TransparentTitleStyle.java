/*
 * A TitleStyle whose background colour is set fully transparent on construction.
 */
package com.rentavan.charts;

import android.graphics.Color;

final class TransparentTitleStyle extends TitleStyle {

	TransparentTitleStyle() {
		super();
		setBackgroundColor(Color.TRANSPARENT);
	}

}
