package com.rentavan.charts;

import android.graphics.PointF;

/**
 * One finger on the chart: where it went down, where it was when last reported, where it is, and
 * how fast it moves. The tracker reuses pointers, so a pointer also remembers when it last lifted.
 */
class TouchPointer {

	/**
	 * A place of the pointer in the view's pixels, and its event time in uptime milliseconds.
	 */
	static class Position {

		final PointF point = new PointF();
		long time;

		void set(float x, float y, long time) {
			point.set(x, y);
			this.time = time;
		}

		void set(Position other) {
			set(other.point.x, other.point.y, other.time);
		}
	}

	/**
	 * The MotionEvent pointer id.
	 */
	int id;

	private final Position downPosition = new Position();
	private final Position previousPosition = new Position();
	private final Position currentPosition = new Position();
	private final VectorF displacement = new VectorF();
	private final VectorF velocity = new VectorF();
	private float farthestDistance;
	/**
	 * The time of the last lift, or 0 before the first.
	 */
	private long lastUpTime;

	void start(int id, float x, float y, long time) {
		this.id = id;
		downPosition.set(x, y, time);
		previousPosition.set(downPosition);
		currentPosition.set(downPosition);
		farthestDistance = 0;
		velocity.set(0, 0);
	}

	void moveTo(float x, float y, long time) {
		currentPosition.set(x, y, time);
		farthestDistance = Math.max(farthestDistance, getDisplacement().length());
	}

	/**
	 * In pixels per second.
	 */
	void setVelocity(float x, float y) {
		velocity.set(x, y);
	}

	/**
	 * The time from the last lift to this touch's down; 0 when the pointer never lifted before.
	 */
	long getTimeSinceLastUp() {
		return lastUpTime == 0 ? 0 : downPosition.time - lastUpTime;
	}

	Position getDownPosition() {
		return downPosition;
	}

	Position getPreviousPosition() {
		return previousPosition;
	}

	Position getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * From the down position to the current one.
	 */
	VectorF getDisplacement() {
		displacement.set(currentPosition.point.x - downPosition.point.x, currentPosition.point.y - downPosition.point.y);
		return displacement;
	}

	VectorF getVelocity() {
		return velocity;
	}

	void updatePreviousPosition() {
		previousPosition.set(currentPosition);
	}

	/**
	 * Whether the pointer went further than a distance from its down position at any time.
	 */
	boolean hasMovedBeyond(float threshold) {
		return farthestDistance > threshold;
	}

	void recordUp() {
		lastUpTime = currentPosition.time;
	}
}
