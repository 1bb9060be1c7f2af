package com.rentavan.charts;

/**
 * Reads one of the two values of a data point.
 */
interface ValueAccessor {

	Object getValue(Data<?, ?> point);
}
