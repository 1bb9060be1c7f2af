/*
 * Drives an Animation frame by frame on the main thread. start() backdates the last frame time,
 * calls onStart, marks the runner running and runs the first frame at once. Each run() advances
 * the animation by the seconds since the previous frame and reports onFrame, then either calls
 * onFinish or posts itself to the main-thread Handler again. stop() removes pending posts and
 * calls onCancel only while running. A listener must be set for start() to do anything.
 */
package com.rentavan.charts;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Class responsible for running a continuous series of animation frames
 */
class AnimationRunner implements Runnable {
	interface AnimationListener {
		void onStart();
		void onFrame(Animation anim);
		void onFinish();
		void onCancel();
	}
	
	private final Handler handler;
	private long lastFrameTime;
	private boolean running = false;
	
	private Animation animation;
	private AnimationListener animationListener;

	public AnimationRunner() {
		this.handler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void run() {
		if (this.running && this.animationListener != null) {
			final long now = SystemClock.uptimeMillis();
			// Converts elapsed milliseconds to seconds: for example, 17 ms gives 0.017.
			double stepInTime = (now - this.lastFrameTime) / 1000.0;
			this.lastFrameTime = now;
			this.animation.advance(stepInTime);
			this.animationListener.onFrame(this.animation);

			if (this.animation.isComplete()) {
				// Running is cleared before onFinish, so a later stop() will not also report
				// onCancel.
				this.running = false;
				this.animationListener.onFinish();
			} else {
				// Reposting itself is what keeps the frame loop going until the animation
				// completes or stop() removes the callback.
				this.handler.post(this);
			}
		}
	}
	
	void setAnimation(Animation animation) {
		this.animation = animation;
	}

	void setAnimationListener(AnimationListener animationListener) {
		this.animationListener = animationListener;
	}
	
	void start() {
		if (this.animationListener != null) {
			// Fake timing so first run has 17ms elapsed
			this.lastFrameTime = SystemClock.uptimeMillis() - 17;
			this.animationListener.onStart();
			this.running = true;
			run();
		}
	}

	void stop() {
		this.handler.removeCallbacks(this);
		if (this.running) {
			this.running = false;
			this.animationListener.onCancel();
		}
	}
}
