package com.rentavan.charts;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A series' drawing objects, kept between frames so the drawer does not allocate them for each
 * draw.
 */
class DrawState {

	final Path path = new Path();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
