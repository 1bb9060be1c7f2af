package com.rentavan.charts;

/**
 * The curve an eased animation uses when none is set: the elastic one.
 */
class DefaultCurve extends ElasticCurve {

	@Override
	double ease(double value) {
		return elasticEase(value);
	}
}
