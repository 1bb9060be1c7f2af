package com.rentavan.charts;

class TickMarkClipper {
	
	/**
	 * Checks the position of the tick mark against the high edge, given the
	 * high clipping mode.
	 * @param tickMark The tick mark that may need clipping
	 * @param tickMarkSettings An object containing the relevant information
	 * about the tick mark
	 * @param axis The axis with which the given tick mark is associated
	 * @param tickMarkPosition The position of the tick mark being clipped, in
	 * screen coordinates.
	 * @return True if the tick mark lies beyond the high edge
	 */
	boolean isClippedHigh(TickMark tickMark, Axis.TickMarkSettings tickMarkSettings, Axis<?, ?> axis, double tickMarkPosition) {
		final boolean beyondHighEdge;
		
		// Compares screen positions against the high edge. Only TICKS_AND_LABELS_PERSIST tests the
		// bare position; the other modes count half the tick width.
		switch (tickMarkSettings.highClippingMode) {
			case TICKS_AND_LABELS_PERSIST: {
				if (tickMarkPosition > tickMarkSettings.highEdge) {
					beyondHighEdge = true;
				} else {
					beyondHighEdge = false;
				}
				break;
			}
			case TICKS_PERSIST:
			case NEITHER_PERSIST: {
				// Half the tick width is added, so a tick whose far side crosses the edge counts.
				// Example: position 98, width 6 and edge 100 give 101 > 100, which is true.
				if (tickMarkPosition + 0.5 * tickMarkSettings.tickWidth > tickMarkSettings.highEdge) {
					beyondHighEdge = true;
				} else {
					beyondHighEdge = false;
				}
				break;
			}
			// Any other clipping mode never reports the tick as past the edge.
			default: {
				beyondHighEdge = false;
				break;
			}
		}
		
		return beyondHighEdge;
	}

	/**
	 * Mirrors isClippedHigh for the low end. The result is true when the tick lies below the
	 * low edge.
	 */
	boolean isClippedLow(TickMark tickMark, Axis.TickMarkSettings tickMarkSettings, Axis<?, ?> axis, double tickMarkPosition) {
		final boolean beyondLowEdge;
		switch (tickMarkSettings.lowClippingMode) {
			case TICKS_AND_LABELS_PERSIST: {
				if (tickMarkPosition < tickMarkSettings.lowEdge) {
					beyondLowEdge = true;
				} else {
					beyondLowEdge = false;
				}
				break;
			}
			case TICKS_PERSIST:
			case NEITHER_PERSIST: {
				// Half the tick width is subtracted. Example: position 2, width 6 and edge 0 give
				// -1 < 0, which is true.
				if (tickMarkPosition - 0.5 * tickMarkSettings.tickWidth < tickMarkSettings.lowEdge) {
					beyondLowEdge = true;
				} else {
					beyondLowEdge = false;
				}
				break;
			}
			default: {
				beyondLowEdge = false;
				break;
			}
		}
		
		return beyondLowEdge;
	}
	
	/**
	 * Checks whether a clipped tick mark at the end of the axis loses its mark.
	 * The mark of the lowest (or highest) tick persists when the clipping mode
	 * at that end is TICKS_PERSIST. A tick that is both or neither of the two
	 * keeps its mark too.
	 * @param tickMark The tick mark being checked
	 * @param tickMarkSettings The settings of the tick mark
	 * @param axis The axis with which the given tick mark is associated
	 * @param isHighestTick Whether this is the highest tick
	 * @param isLowestTick Whether this is the lowest tick
	 * @return True if the tick mark is clipped, so its mark is hidden
	 */
	boolean isTickMarkClipped(TickMark tickMark, Axis.TickMarkSettings tickMarkSettings, Axis<?, ?> axis, boolean isHighestTick, boolean isLowestTick) {
		boolean clipped = true;
		
		// A tick flagged as both lowest and highest, or as neither, goes to the final else and is
		// never reported clipped.
		if (isLowestTick && !isHighestTick) {
			if (tickMarkSettings.lowClippingMode == TickMark.ClippingMode.TICKS_PERSIST) {
				clipped = false;
			}
		} else if (isHighestTick && !isLowestTick) {
			if (tickMarkSettings.highClippingMode == TickMark.ClippingMode.TICKS_PERSIST) {
				clipped = false;
			}
		} else {
			clipped = false;
		}
		
		return clipped;
	}
}
