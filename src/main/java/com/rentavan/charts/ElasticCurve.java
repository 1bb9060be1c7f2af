package com.rentavan.charts;

/**
 * Package type for classes that ease between 0 and 1
 */
abstract class ElasticCurve {
	/**
	 * Ease into the range 0 to 1
	 * 
	 * @param value range 0 to 1
	 */
	abstract double ease(double value);
	
	protected double elasticEase(double value) {
		// The curve gives 1 - 1.1547 * sin(1.0472), which is about 0, at value 0, and about 1 -
		// 0.0079 * sin(9.42), which is about 1, at value 1.
		return 1.0 - 1.154700538358503 * Math.exp(-4.8368 * value * value)
				* Math.sin(8.37758334619968 * value * value + 1.0471975512);
	}
}
