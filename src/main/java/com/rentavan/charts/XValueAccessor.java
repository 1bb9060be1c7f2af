package com.rentavan.charts;

/**
 * Implements the {@link ValueAccessor} for getting x values
 * from a `Data` object for a series.
 */
class XValueAccessor implements ValueAccessor {

	@Override
	public Object getValue(Data<?, ?> point) {
		// Returns the point's x value exactly as stored, with no conversion.
		return point.getX();
	}
}
