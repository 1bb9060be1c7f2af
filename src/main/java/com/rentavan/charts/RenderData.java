package com.rentavan.charts;

import android.graphics.Rect;

/**
 * Where a series' vertices go on the canvas: the drawer's space has its origin at the plot area's
 * bottom-left corner with y upward, and drawing is clipped to the plot area.
 */
class RenderData {

	final Rect plotArea = new Rect();
}
