package com.rentavan.charts;

/**
 * Implements the {@link ValueAccessor} for getting y values
 * from a `Data` object for a series.
 */
class YValueAccessor implements ValueAccessor {

	@Override
	public Object getValue(Data<?, ?> point) {
		// Returns the point's y value exactly as stored, with no conversion.
		return point.getY();
	}
}
