/*
 * Turns changes in the number of touch pointers into single-touch, double-tap, long-touch and
 * swipe events, each sent first to the chart and then to the gesture listener. A touch-down fires
 * its down event at once and queues its task in touchUpQueue; lifting the pointer drains that
 * queue and fires the matching up events. A long touch is posted to a main-looper handler for 1000
 * ms later and is removed again by a swipe, a lift or a second pointer. Once swiping starts past
 * the threshold it stays latched until the pointer is lifted.
 */
package com.rentavan.charts;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class GestureRecognizer {
  
  private final ChartImpl chart;
  /**
   * Holds tasks whose down event has fired and whose up event is still owed; clearing it
   * suppresses those up events.
   */
  private final Queue<TouchTask> touchUpQueue = new ConcurrentLinkedQueue<TouchTask>();
  private final Handler handler;
  /**
   * Both thresholds come from DisplayUtils.toPixels with the screen density: 5 for swipe
   * displacement and 50 for fling velocity.
   */
  private final float swipeThreshold;
  private final float flingThreshold;
  private final ShinobiChart.OnGestureListener listener;
  
  /**
   * Becomes true once a move passes swipeThreshold and is reset only when the pointer is lifted.
   */
  private boolean swiping = false;
  private DoubleTapTask doubleTapTask;
  private SingleTouchTask singleTouchTask;
  private LongTouchTask longTouchTask;
  
  GestureRecognizer(ChartImpl chart, ShinobiChart.OnGestureListener shinobiGestureListener) {
    this.chart = chart;
    this.listener = shinobiGestureListener;
    handler = new Handler(Looper.getMainLooper());
    float density = chart.getResources().getDisplayMetrics().density;
    swipeThreshold = DisplayUtils.toPixels(density, 5.0F);
    flingThreshold = DisplayUtils.toPixels(density, 50.0F);
  }
  
  /**
   * Returns true only for the single-pointer transitions: 0 to 1 (down), 1 to 1 (move) and 1 to 0
   * (up). Every other change returns false so the caller can route it elsewhere, and going from 1
   * to 2 also drops the pending long touch and any queued up events.
   */
  boolean onPointersChanged(int startPointersCount, TouchPointer startLastPointer, int currentPointersCount, TouchPointer currentLastPointer) {
    boolean handled = true;
    if (startPointersCount == 0 && currentPointersCount == 1) {
      onFirstPointerDown(currentLastPointer);
    } else if (startPointersCount == 1 && currentPointersCount == 1) {
      onSwipeMove(startLastPointer);
    } else if (startPointersCount == 1 && currentPointersCount == 0) {
      onPointerUp(startLastPointer);
    } else {
      handled = false;
      if (startPointersCount == 1 && currentPointersCount == 2) {
        cancelPendingTouch(); // Cancel pending single tap when a second
                              // pointer creeps in.
      }
    }
    return handled;
  }

  private void onFirstPointerDown(TouchPointer pointer) {
    long timeSinceLastUpEvent = pointer.getTimeSinceLastUp();
    // A down within 250 ms of the previous up counts as a double tap; 0 or less falls through to
    // the single-touch path. Example: 180 ms gives a double tap, while 300 ms gives a single touch
    // plus a pending long touch.
    if (timeSinceLastUpEvent > 0 && timeSinceLastUpEvent < 250L) {
        doubleTapTask = new DoubleTapTask(chart, pointer.getDownPosition().point, touchUpQueue, listener);
        // run fires the down event immediately and then queues the task, so its up event fires
        // when the pointer is lifted.
        doubleTapTask.run();
    } else {
        singleTouchTask = new SingleTouchTask(chart, pointer.getDownPosition().point, touchUpQueue, listener);
        singleTouchTask.run();
        longTouchTask = new LongTouchTask(chart, pointer.getDownPosition().point, touchUpQueue, listener);
        // The long touch fires only if nothing removes it from the handler within 1000 ms.
        handler.postDelayed(longTouchTask, 1000L);
    }
  }

  private void onSwipeMove(TouchPointer pointer) {
    // Once displacement passes swipeThreshold, swiping stays true, so later small moves in the
    // same gesture still report swipes.
    swiping = swiping || (pointer.getDisplacement().length() > swipeThreshold);
    if (swiping) {
        handler.removeCallbacks(longTouchTask); // Cancel long touch if we start
                                                // swiping
        touchUpQueue.clear();
        chart.handleSwipe(pointer.getPreviousPosition().point, pointer.getCurrentPosition().point);
        listener.onSwipe(chart, pointer.getPreviousPosition().point,
            pointer.getCurrentPosition().point);
        // Called only after both swipe reports, which read the previous position first.
        pointer.updatePreviousPosition();
    }
  }

  private void onPointerUp(TouchPointer pointer) {
    handler.removeCallbacks(longTouchTask); // Cancel long touch when the
                                            // pointer is lifted
    swiping = false;
    // A swipe end is reported only if the pointer moved beyond swipeThreshold; a velocity length
    // above flingThreshold marks it as a fling.
    if (pointer.hasMovedBeyond(swipeThreshold)) {
      boolean flinging = false;
      
      VectorF velocity = pointer.getVelocity();
      if (velocity.length() > flingThreshold) {
        flinging = true;
      }
      
      // Notify the chart that the user has lifted their finger.
      chart.handleSwipeEnd(pointer.getCurrentPosition().point, flinging, velocity);
      listener.onSwipeEnd(chart, pointer.getCurrentPosition().point, flinging, velocity);
    }
    // Queued up events fire after any swipe end, in the order their tasks were queued.
    flushTouchUps();
    pointer.recordUp();
  }

  /**
   * Stops the long touch and discards owed up events, so neither a tap nor a long touch completes.
   */
  private void cancelPendingTouch() {
    handler.removeCallbacks(longTouchTask);
    touchUpQueue.clear();
  }

  private void flushTouchUps() {
    while (!touchUpQueue.isEmpty()) {
      touchUpQueue.poll().fireUp();
    }
  }
  
  /**
   * run fires the down event first and then enqueues the task, so fireUp runs only once the
   * pointer is lifted and the queue is flushed.
   */
  private static abstract class TouchTask implements Runnable {
    
    protected final ChartImpl chart;
    protected final PointF position;
    protected final Queue<TouchTask> queue;
    protected final ShinobiChart.OnGestureListener listener;
    
    TouchTask(ChartImpl chart, PointF position, Queue<TouchTask> singleTouchUpEventsQueue,
        ShinobiChart.OnGestureListener shinobiGestureListener) {
        this.chart = chart;
        this.position = position;
        this.queue = singleTouchUpEventsQueue;
        this.listener = shinobiGestureListener;
      }
    

    public void run() {
      fire();
      queue.add(this);
    }
    
    protected abstract void fire();
    
    protected abstract void fireUp();
  }
  
  private static class LongTouchTask extends TouchTask {

    LongTouchTask(ChartImpl chart, PointF position, Queue<TouchTask> singleTouchUpEventsQueue,
        ShinobiChart.OnGestureListener shinobiGestureListener) {
        super(chart, position, singleTouchUpEventsQueue, shinobiGestureListener);
        
        
      }
    
    @Override
    public void run() {
      super.run();
    }

    protected void fire() {
      chart.handleLongTouchDown(position);
      listener.onLongTouchDown(chart, position);
      // Clearing here removes the queued single touch, and run then adds this task, so lifting the
      // finger reports a long-touch up instead of a single-touch up.
      queue.clear(); // Prevent single touch event from occurring after this event.
    }

    @Override
    protected void fireUp() {
      chart.handleLongTouchUp(position);
      listener.onLongTouchUp(chart, position);
    }
    
  }

  private static class SingleTouchTask extends TouchTask {
    
    SingleTouchTask(ChartImpl chart, PointF position, Queue<TouchTask> singleTouchUpEventsQueue,
          ShinobiChart.OnGestureListener shinobiGestureListener) {
          super(chart, position, singleTouchUpEventsQueue, shinobiGestureListener);
        }
    
    protected void fire() {
      chart.handleSingleTouchDown(position);
      listener.onSingleTouchDown(chart, position);
    }
    
    @Override
    protected void fireUp() {
      chart.handleSingleTouchUp(position);
      listener.onSingleTouchUp(chart, position);
    }
    
  }

  private static class DoubleTapTask extends TouchTask {
    
    DoubleTapTask(ChartImpl chart, PointF position, Queue<TouchTask> singleTouchUpEventsQueue,
        ShinobiChart.OnGestureListener shinobiGestureListener) {
        super(chart, position, singleTouchUpEventsQueue,
            shinobiGestureListener);
        
        
      }
    
    protected void fire() {
      chart.handleDoubleTapDown(position);
      listener.onDoubleTapDown(chart, position);
    }

    @Override
    protected void fireUp() {
      chart.handleDoubleTapUp(position);
      listener.onDoubleTapUp(chart, position);
    }
    
  }
  
}
