package com.rentavan.charts;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Keeps a pointer for each finger on the chart, in the order the fingers went down, and moves them
 * with the motion events.
 */
class TouchPointerTracker {

	private final VelocityTrackerHolder velocityTrackerHolder;
	private final List<TouchPointer> pointers = new ArrayList<TouchPointer>();
	/**
	 * Lifted pointers kept for reuse, the last lifted on top: the next touch reuses it, so its up
	 * time tells a double tap.
	 */
	private final Deque<TouchPointer> sparePointers = new ArrayDeque<TouchPointer>();

	TouchPointerTracker(VelocityTrackerHolder velocityTrackerHolder) {
		this.velocityTrackerHolder = velocityTrackerHolder;
	}

	void reset() {
		while (!pointers.isEmpty()) {
			sparePointers.push(pointers.remove(pointers.size() - 1));
		}
	}

	int getPointerCount() {
		return pointers.size();
	}

	/**
	 * The pointer at an index, or null where there is none.
	 */
	TouchPointer getPointer(int index) {
		return index >= 0 && index < pointers.size() ? pointers.get(index) : null;
	}

	TouchPointer getLastPointer() {
		return getPointer(pointers.size() - 1);
	}

	/**
	 * A down adds a pointer; any other event moves the pointers it has and updates their
	 * velocities, and an up then removes the lifted pointer.
	 */
	void processEvent(MotionEvent event) {
		int action = event.getActionMasked();
		long time = event.getEventTime();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			if (action == MotionEvent.ACTION_DOWN) {
				reset();
			}
			int index = event.getActionIndex();
			TouchPointer pointer = sparePointers.isEmpty() ? new TouchPointer() : sparePointers.pop();
			pointer.start(event.getPointerId(index), event.getX(index), event.getY(index), time);
			pointers.add(pointer);
			return;
		}
		for (int i = 0; i < event.getPointerCount(); i++) {
			TouchPointer pointer = find(event.getPointerId(i));
			if (pointer != null) {
				pointer.moveTo(event.getX(i), event.getY(i), time);
			}
		}
		updateVelocities();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			TouchPointer lifted = find(event.getPointerId(event.getActionIndex()));
			if (lifted != null) {
				pointers.remove(lifted);
				sparePointers.push(lifted);
				// The finger left after a pinch goes on as a new swipe from where it is, its
				// travel and speed counted from there.
				if (action == MotionEvent.ACTION_POINTER_UP && pointers.size() == 1) {
					TouchPointer left = pointers.get(0);
					TouchPointer.Position now = left.getCurrentPosition();
					left.start(left.id, now.point.x, now.point.y, now.time);
					velocityTrackerHolder.peekTracker().clear();
				}
			}
		}
	}

	private TouchPointer find(int id) {
		for (TouchPointer pointer : pointers) {
			if (pointer.id == id) {
				return pointer;
			}
		}
		return null;
	}

	private void updateVelocities() {
		VelocityTracker tracker = velocityTrackerHolder.peekTracker();
		if (tracker != null) {
			tracker.computeCurrentVelocity(1000);
			for (TouchPointer pointer : pointers) {
				pointer.setVelocity(tracker.getXVelocity(pointer.id), tracker.getYVelocity(pointer.id));
			}
		}
	}
}
