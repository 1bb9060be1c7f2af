package com.rentavan.charts;

import android.graphics.PointF;

/**
 * A chart of line series against an x axis and a y axis. Set both axes, then add series fed
 * with data; the chart view draws them and lets the user pan and pinch-zoom the x axis and
 * long-touch a point to read its values.
 */
public interface ShinobiChart {

	/**
	 * Sets the horizontal axis, replacing any earlier one.
	 */
	void setXAxis(Axis<?, ?> axis);

	/**
	 * Sets the vertical axis, replacing any earlier one.
	 */
	void setYAxis(Axis<?, ?> axis);

	/**
	 * Adds a series, drawn against the chart's axes with the next of the chart's line styles.
	 */
	void addSeries(LineSeries series);

	/**
	 * Receives the gestures recognised on a chart, positions in the view's pixels. Every method
	 * does nothing unless overridden.
	 */
	interface OnGestureListener {

		default void onDoubleTapDown(ShinobiChart sender, PointF position) {
		}

		default void onDoubleTapUp(ShinobiChart sender, PointF position) {
		}

		default void onLongTouchDown(ShinobiChart sender, PointF position) {
		}

		default void onLongTouchUp(ShinobiChart sender, PointF position) {
		}

		default void onSingleTouchDown(ShinobiChart sender, PointF position) {
		}

		default void onSingleTouchUp(ShinobiChart sender, PointF position) {
		}

		default void onSwipe(ShinobiChart sender, PointF startPosition, PointF endPosition) {
		}

		default void onSwipeEnd(ShinobiChart sender, PointF position, boolean flinging, PointF velocity) {
		}

		default void onSecondTouchDown(ShinobiChart sender, PointF firstPointer, PointF secondPointer) {
		}

		default void onSecondTouchUp(ShinobiChart sender, PointF firstPointer, PointF secondPointer) {
		}

		/**
		 * @param scaleFactor How much the distance between the fingers grew, along x and y
		 */
		default void onPinch(ShinobiChart sender, PointF startFocus, PointF endFocus, PointF scaleFactor) {
		}

		default void onPinchEnd(ShinobiChart sender, PointF startFocus, boolean flinging, PointF velocity) {
		}
	}
}
