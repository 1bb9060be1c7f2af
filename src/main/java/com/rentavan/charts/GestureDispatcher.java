/*
 * Routes chart touch gestures to a crosshair listener, a default listener and any registered
 * listeners, keeping a small state machine so that each gesture goes to one place. A long touch
 * can enter crosshair mode, where swipes go only to the crosshair listener and the next single
 * touch up leaves that mode. Otherwise swipes and pinches go to the registered listeners and
 * bracket the chart's pan and zoom notifications with start and end calls.
 */
package com.rentavan.charts;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches gestures to the registered listeners, tracking whether the user
 * is panning, zooming or using the crosshair.
 */
class GestureDispatcher implements ShinobiChart.OnGestureListener {

	private ShinobiChart.OnGestureListener defaultListener;
	private ShinobiChart.OnGestureListener crosshairListener;

	private final ChartImpl chart;

	/**
	 * ZOOMING_WITH_CROSSHAIR records that a pinch began in crosshair mode, so onPinchEnd can
	 * return to it.
	 */
	private enum GestureState {
		NO_GESTURE_OR_CROSSHAIR,
		PANNING,
		ZOOMING_WITHOUT_CROSSHAIR,
		ZOOMING_WITH_CROSSHAIR,
		CROSSHAIR_ACTIVE
	}

	private GestureState gestureState = GestureState.NO_GESTURE_OR_CROSSHAIR;

	/**
	 * Registered listeners receive single touch down, swipe, swipe end, pinch and pinch end, never
	 * single touch up or long touch.
	 */
	private final List<ShinobiChart.OnGestureListener> listeners = new ArrayList<>();

	public GestureDispatcher(final ChartImpl chart) {
		this.chart = chart;
	}

	@Override
	public void onDoubleTapDown(ShinobiChart sender, PointF position) {
		// Not currently handled
	}

	@Override
	public void onDoubleTapUp(ShinobiChart sender, PointF position) {
		// Not currently handled
	}

	@Override
	public void onLongTouchDown(ShinobiChart sender, PointF position) {
		// Pass on to the crosshair listener.
		crosshairListener.onLongTouchDown(chart, position);

		// Checked after the crosshair listener has handled the touch; any other visibility leaves
		// the state unchanged.
		if (chart.crosshair.visibility == Crosshair.CrosshairVisibility.SHOWN ||
				chart.crosshair.visibility == Crosshair.CrosshairVisibility.HIDDEN) {
			gestureState = GestureState.CROSSHAIR_ACTIVE;
		}
	}

	@Override
	public void onLongTouchUp(ShinobiChart sender, PointF position) {
		// Not currently handled
	}

	@Override
	public void onSingleTouchDown(ShinobiChart sender, PointF position) {

		// In crosshair mode a touch down is swallowed rather than forwarded.
		if (gestureState != GestureState.CROSSHAIR_ACTIVE) {

			for (ShinobiChart.OnGestureListener l : listeners) {
				l.onSingleTouchDown(sender, position);
			}

		}
	}

	@Override
	public void onSingleTouchUp(ShinobiChart sender, PointF position) {
		// If we are showing the crosshair we dispatch this to the
		// crosshair listener, otherwise to the default listener.

		if (gestureState == GestureState.CROSSHAIR_ACTIVE) {
			crosshairListener.onSingleTouchUp(sender, position);

			// No longer CROSSHAIR_ACTIVE.
			gestureState = GestureState.NO_GESTURE_OR_CROSSHAIR;
		} else {
			// Reached in every state except crosshair mode, including during a pan or a pinch.
			defaultListener.onSingleTouchUp(sender, position);
		}
	}

	@Override
	public void onSwipe(final ShinobiChart sender,
						final PointF startPosition,
						final PointF endPosition) {

		// Dispatch onSwipe to the crosshair listener if panning
		// the crosshair.

		if (gestureState == GestureState.CROSSHAIR_ACTIVE) {
			crosshairListener.onSwipe(sender, startPosition, endPosition);
		} else {
			// Start panning only once in a single gesture.
			if (gestureState != GestureState.PANNING) {
				gestureState = GestureState.PANNING;
				chart.notifyPanStart();
			}
			
			// Called on every swipe event, after notifyPanStart on the first one.
			chart.notifyPan();
			
			for (ShinobiChart.OnGestureListener l : listeners) {
				l.onSwipe(sender, startPosition, endPosition);
			}
		}
	}

	@Override
	public void onSwipeEnd(final ShinobiChart sender, 
						   final PointF position,
						   final boolean flinging, 
						   final PointF velocity) {

		// A swipe end in crosshair mode is dropped and the state is kept, so crosshair mode lasts
		// until a single touch up.
		if (gestureState != GestureState.CROSSHAIR_ACTIVE) {
			gestureState = GestureState.NO_GESTURE_OR_CROSSHAIR;
			chart.notifyPanEnd();

			for (ShinobiChart.OnGestureListener l : listeners) {
				l.onSwipeEnd(sender, position, flinging, velocity);
			}
		}
	}

	@Override
	public void onSecondTouchDown(ShinobiChart sender, PointF firstPointer,
			PointF secondPointer) {
		// Not currently handled
	}

	@Override
	public void onSecondTouchUp(ShinobiChart sender, PointF firstPointer,
			PointF secondPointer) {
		// Not currently handled
	}

	@Override
	public void onPinch(final ShinobiChart sender, 
						final PointF startFocus, 
						final PointF endFocus,
						final PointF scaleFactor) {

		// A pinch during a pan closes the pan first; registered listeners get no swipe end for it.
		if (gestureState == GestureState.PANNING) {
			chart.notifyPanEnd();
		}
		
		if (!isZooming(gestureState)) {
			// Example: a long touch and then a pinch move CROSSHAIR_ACTIVE to
			// ZOOMING_WITH_CROSSHAIR; a pinch from any other state that is not already zooming
			// gives ZOOMING_WITHOUT_CROSSHAIR.
			gestureState = (gestureState == GestureState.CROSSHAIR_ACTIVE) ?
					GestureState.ZOOMING_WITH_CROSSHAIR : GestureState.ZOOMING_WITHOUT_CROSSHAIR;

			chart.notifyZoomStart();
		}

		chart.notifyZoom();
		
		for (ShinobiChart.OnGestureListener l : listeners) {
			l.onPinch(sender, startFocus, endFocus, scaleFactor);
		}
	}
	
	private boolean isZooming(GestureState state) {

		return gestureState == GestureState.ZOOMING_WITH_CROSSHAIR ||
				gestureState == GestureState.ZOOMING_WITHOUT_CROSSHAIR;
	}

	@Override
	public void onPinchEnd(final ShinobiChart sender, 
						   final PointF startFocus,
						   final boolean flinging, 
						   final PointF velocity) {

		// Continuing the example, pinch end returns ZOOMING_WITH_CROSSHAIR to CROSSHAIR_ACTIVE;
		// every other state becomes NO_GESTURE_OR_CROSSHAIR.
		gestureState = (gestureState == GestureState.ZOOMING_WITH_CROSSHAIR) ?
				GestureState.CROSSHAIR_ACTIVE : GestureState.NO_GESTURE_OR_CROSSHAIR;

		chart.notifyZoomEnd();
		
		for (ShinobiChart.OnGestureListener l : listeners) {
			l.onPinchEnd(sender, startFocus, flinging, velocity);
		}
	}

	/**
	 * The list accepts the same listener twice, and it then receives each event twice;
	 * removeListener takes out one occurrence.
	 */
	void addListener(
			final ShinobiChart.OnGestureListener shinobiGestureListener) {
		listeners.add(shinobiGestureListener);
	}

	void removeListener(
			final ShinobiChart.OnGestureListener shinobiGestureListener) {
		listeners.remove(shinobiGestureListener);
	}

	/**
	 * Must be set before any long touch, since onLongTouchDown always calls this listener.
	 */
	void setCrosshairListener(final ShinobiChart.OnGestureListener shinobiGestureListener) {
		this.crosshairListener = shinobiGestureListener;
	}

	/**
	 * Must be set before a single touch up outside crosshair mode.
	 */
	void setDefaultListener(final ShinobiChart.OnGestureListener shinobiGestureListener) {
		this.defaultListener = shinobiGestureListener;
	}
}
