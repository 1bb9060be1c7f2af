/*
 * Holds two animation flags for a series, both false from construction, and one ProgressAnimation
 * instance that the entry, exit and update getters all return, so progress on one is seen through
 * all three.
 */
package com.rentavan.charts;

class AnimatableSeriesState implements AnimatableSeries {

	private boolean animating = false;
	private boolean complete = false;
	private ProgressAnimation animationState = new ProgressAnimation();

	@Override
	public boolean isAnimating() {
		return animating;
	}

	@Override
	public boolean isComplete() {
		return complete;
	}

	@Override
	public ProgressAnimation getEntryAnimation() {
		return animationState;
	}

	@Override
	public ProgressAnimation getExitAnimation() {
		return animationState;
	}

	@Override
	public ProgressAnimation getUpdateAnimation() {
		return animationState;
	}
}
