/*
 * Keeps an ordered array of axes for one dimension. Adding or removing an axis rebuilds the array
 * through a temporary list, so the field always points to a new array in insertion order.
 */
package com.rentavan.charts;

import java.util.ArrayList;
import java.util.List;

class AxisGroup {

	/**
	 * The label of the dimension this group covers.
	 */
	private final String dimensionLabel;

	/**
	 * The axes in the group
	 */
	Axis<?, ?>[] axes = new Axis[0];

	AxisGroup(String dimensionLabel) {
		this.dimensionLabel = dimensionLabel;
	}

	Axis<?, ?> getFirstAxis() {
		// An empty group yields null rather than throwing.
		return this.axes.length == 0 ? null : this.axes[0];
	}

	boolean hasAxes() {
		return this.axes.length > 0;
	}

	void addAxis(Axis<?, ?> axis) {
		final List<Axis<?, ?>> tmp = new ArrayList<Axis<?, ?>>();
		for (int i = 0; i < this.axes.length; i++) {
			tmp.add(this.axes[i]);
		}
		tmp.add(axis);
		this.axes = new Axis[0];
		this.axes = tmp.toArray(this.axes);
	}

	void removeAxis(Axis<?, ?> axis) {
		final List<Axis<?, ?>> tmp = new ArrayList<Axis<?, ?>>();
		for (int i = 0; i < this.axes.length; i++) {
			// Matching is by reference, so every occurrence of that instance is dropped. An axis
			// that is not present leaves the contents unchanged.
			if (axis != this.axes[i]) {
				tmp.add(this.axes[i]);
			}
		}
		this.axes = new Axis[0];
		this.axes = tmp.toArray(this.axes);
	}
}
