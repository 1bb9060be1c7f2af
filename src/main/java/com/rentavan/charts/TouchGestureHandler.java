/*
 * Feeds each MotionEvent to a velocity tracker and a pointer tracker, then passes the pointer
 * count and pointers from before and after the event to GestureRecognizer. When the recognizer
 * declines, PanGestureHandler handles the change instead. A cancel only resets the pointer
 * tracker, and the velocity tracker is released whenever no pointer remains.
 */
package com.rentavan.charts;

import android.view.MotionEvent;

class TouchGestureHandler {

  private final GestureRecognizer gestureRecognizer;
  private final PanGestureHandler panGestureHandler;
  private final VelocityTrackerHolder velocityTracker;
  private final TouchPointerTracker pointerTracker;
  private final ChartImpl chart;

  TouchGestureHandler(ChartImpl chart, ShinobiChart.OnGestureListener shinobiGestureListener) {
    this.chart = chart;
    velocityTracker = new VelocityTrackerHolder();
    pointerTracker = new TouchPointerTracker(velocityTracker);
    gestureRecognizer = new GestureRecognizer(chart, shinobiGestureListener);
    panGestureHandler = new PanGestureHandler(chart, shinobiGestureListener);
  }

  boolean onTouchEvent(MotionEvent event) {
    boolean processed;
    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      pointerTracker.reset();
      processed = true;
    } else {
      // The movement is added before processEvent, and the pointer tracker was built on this same
      // VelocityTrackerHolder.
      velocityTracker.obtainTracker().addMovement(event);

      // These are read before processEvent, so the recognizer and pan handler can compare the old
      // pointer state with the new one.
      int startPointersCount = pointerTracker.getPointerCount();
      TouchPointer startFirstPointer = pointerTracker.getPointer(0);
      TouchPointer startLastPointer = pointerTracker.getLastPointer();

      pointerTracker.processEvent(event);

      int currentPointersCount = pointerTracker.getPointerCount();
      TouchPointer currentLastPointer = pointerTracker.getLastPointer();

      boolean recognizerHandled = gestureRecognizer.onPointersChanged(
    		startPointersCount, startLastPointer, currentPointersCount, currentLastPointer);

      if (recognizerHandled) {
        processed = true;
      } else {
        processed = panGestureHandler.handlePointerChange(
        		startPointersCount, startFirstPointer, startLastPointer, currentPointersCount, currentLastPointer);
      }
    }

    // This check also runs after a cancel.
    if (pointerTracker.getPointerCount() == 0) {
      velocityTracker.releaseTracker();
    }

    return processed;
  }

}
