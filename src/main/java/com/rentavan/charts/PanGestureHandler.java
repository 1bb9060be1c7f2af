package com.rentavan.charts;

import android.graphics.PointF;

/**
 * Handles two fingers on the chart: a second finger down starts a pinch, moving fingers zoom about
 * their centre, and lifting one ends the pinch.
 */
class PanGestureHandler {

	/**
	 * The least distance, in pixels, between two fingers for their pinch to be measured.
	 */
	private static final float MIN_FINGER_DISTANCE = 1f;

	private final ChartImpl chart;
	private final ShinobiChart.OnGestureListener listener;
	private final PointF pinchStartFocus = new PointF();
	private final PointF previousFocus = new PointF();
	private final PointF currentFocus = new PointF();
	private final PointF scale = new PointF();
	private final VectorF noVelocity = new VectorF();

	PanGestureHandler(ChartImpl chart, ShinobiChart.OnGestureListener listener) {
		this.chart = chart;
		this.listener = listener;
	}

	/**
	 * Pointers are the tracker's objects, so the first pointer of before an event is moved by
	 * the event too.
	 *
	 * @return Whether the change was a pinch's
	 */
	boolean handlePointerChange(int startCount, TouchPointer startFirst, TouchPointer startLast, int currentCount, TouchPointer currentLast) {
		if (startCount == 1 && currentCount == 2) {
			startFirst.updatePreviousPosition();
			currentLast.updatePreviousPosition();
			centre(startFirst.getCurrentPosition().point, currentLast.getCurrentPosition().point, pinchStartFocus);
			listener.onSecondTouchDown(chart, startFirst.getCurrentPosition().point, currentLast.getCurrentPosition().point);
			return true;
		}
		if (startCount == 2 && currentCount == 2) {
			pinch(startFirst, currentLast);
			return true;
		}
		if (startCount == 2 && currentCount < 2) {
			listener.onSecondTouchUp(chart, startFirst.getCurrentPosition().point, startLast.getCurrentPosition().point);
			listener.onPinchEnd(chart, pinchStartFocus, false, noVelocity);
			return true;
		}
		return false;
	}

	/**
	 * One step of a pinch: the scale is how much the distance between the fingers grew since
	 * the last step, the same along x and y.
	 */
	private void pinch(TouchPointer first, TouchPointer second) {
		PointF firstBefore = first.getPreviousPosition().point;
		PointF secondBefore = second.getPreviousPosition().point;
		PointF firstNow = first.getCurrentPosition().point;
		PointF secondNow = second.getCurrentPosition().point;
		float before = PointF.length(secondBefore.x - firstBefore.x, secondBefore.y - firstBefore.y);
		float now = PointF.length(secondNow.x - firstNow.x, secondNow.y - firstNow.y);
		if (before < MIN_FINGER_DISTANCE || now < MIN_FINGER_DISTANCE) {
			return;
		}
		centre(firstBefore, secondBefore, previousFocus);
		centre(firstNow, secondNow, currentFocus);
		scale.set(now / before, now / before);
		chart.handlePinch(previousFocus, currentFocus, scale);
		listener.onPinch(chart, previousFocus, currentFocus, scale);
		first.updatePreviousPosition();
		second.updatePreviousPosition();
	}

	private static void centre(PointF first, PointF second, PointF centre) {
		centre.set((first.x + second.x) / 2, (first.y + second.y) / 2);
	}
}
