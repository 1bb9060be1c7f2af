package com.rentavan.charts;

/**
 * The animation state of a series as it enters, leaves or changes.
 */
interface AnimatableSeries {

	boolean isAnimating();

	boolean isComplete();

	Animation getEntryAnimation();

	Animation getExitAnimation();

	Animation getUpdateAnimation();
}
