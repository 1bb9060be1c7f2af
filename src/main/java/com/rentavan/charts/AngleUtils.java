package com.rentavan.charts;

final class AngleUtils {

	/**
	 * Wraps an angle to be within the bounds.
	 * 
	 */
	static double wrapAngle(double angleToBind, final double min, final double max) {
		// Shifts by whole turns until the angle lies in [min, max]. Example: normalize(-π/2)
		// gives 3π/2.
		while (angleToBind < min) {
			angleToBind += 2 * Math.PI;
		}
		while (angleToBind > max) {
			angleToBind -= 2 * Math.PI;
		}
		return angleToBind;
	}

	static double normalize(final double angle){
		return wrapAngle(angle, 0, 2 * Math.PI);
	}

	static double normalizeSignedAngle(final double angle){
		return wrapAngle(angle, -Math.PI, Math.PI);
	}
}
