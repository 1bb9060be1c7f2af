/*
 * Turns elapsed time into an eased fraction, clamped to 0 before the start and 1 after the
 * duration.
 */
package com.rentavan.charts;

/**
 * Animation that returns the underlying eased state
 */
class EasedAnimation extends Animation {
	private ElasticCurve curve = new DefaultCurve();
	
	public EasedAnimation() {
	}
	
	void setCurve(ElasticCurve curve) {
		// Null restores the default curve, so curve is never null.
		if (curve == null) {
			this.curve = new DefaultCurve();
		} else {
			this.curve = curve;
		}
	}

	double getEasedFraction() {
		if (getElapsed() < 0.0) {
			return 0;
		}
		if (getElapsed() > getDuration()) {
			return 1.0;
		}
		// For example, 0.5 s elapsed of a 2 s duration passes 0.25 to the curve.
		return this.curve.ease(getElapsed() / getDuration());
	}
}
