package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Manages the generation of TickMarks for an axis
 */
final class TickMarkManager {
	/**
	 * Maintains the visible tick marks
	 */
	private final List<TickMark> visibleTickMarks = new ArrayList<TickMark>();

	/**
	 * The tick marks that are potentially re-usable in the next ticks arrays
	 * as pools of potential tick marks.  As soon as we've used them, they
	 * get moved to the visibleTickMarks set
	 */
	private final List<TickMark> pendingTickMarks = new ArrayList<TickMark>();
	
	/**
	 * The stack of free tick marks available for reuse
	 */
	private final Stack<TickMark> recycledTickMarks = new Stack<TickMark>();
	
	/**
	 * The array maintaining a local copy of the tick marks for fast iteration
	 */
	private TickMark[] tickMarkArray = new TickMark[0];
	
	/** The axis the tick marks correspond to */
	private final Axis<?,?> axis;
	
	/**
	 * Decides clipping of a tick's label and mark against the axis ends; only its clip queries are
	 * used here.
	 */
	private final TickMarkClipper tickMarkClipper;
	/**
	 * Reused across generation passes; reset to zero at the start of each manual or auto pass.
	 */
	private final GhostCounter ghostCounter = new GhostCounter();
	
	/**
	 * Constructor
	 * 
	 * @param axis The axis this tick manager is for
	 */
	public TickMarkManager(Axis<?,?> axis) {
		this.axis = axis;
		this.tickMarkClipper = axis.getTickMarkClipper();
	}
	
	/**
	 * Updates the tick marks on an axis based on the currently visible range
	 * and any tick mark settings.  Since this could be arbitrary sized charts
	 * we favour ghosting tick marks so they can be reused instead of reallocating
	 * a new tick mark object for every frame.
	 * 
	 * @param tickMarkSettings The settings controlling which tick elements are shown
	 */
	public void updateTickMarks(Axis.TickMarkSettings tickMarkSettings) {
		// Must run before any tick is created so that the previous frame's major ticks are in the
		// pending pool for value matching.
		recycleTickMarks();
		
		// With an undefined visible range no ticks are generated, so the visible list stays empty
		// after the recycle step.
		if (!Range.isUndefined(this.axis.visibleRange)) {
			//Calculate the new number of tick marks
			if (tickMarkSettings.showLabels || tickMarkSettings.showMajorTickMarks || tickMarkSettings.showGridLines || tickMarkSettings.showMinorTickMarks) {
				generateTicks(tickMarkSettings);
			}
		}
	}
	
	/**
	 * Clear the current set of visible tick marks
	 */
	public void clearVisibleTickMarks() {
		this.visibleTickMarks.clear();
	}
	
	/**
	 * Set up the data structures to be able to recycle as many tick marks as possible
	 */
	private void recycleTickMarks() {
		//We start by resetting any left over pendingTickMarks - they should have been used by now
		int length = this.pendingTickMarks.size();
		for (int j = 0; j < length; j++) {
			TickMark tickMark = this.pendingTickMarks.get(j);
			this.recycledTickMarks.push(tickMark);
		}
		this.pendingTickMarks.clear();
		
		//Then we copy the visible tick marks set into an array for fast iteration so we can clear and repopulate the set
		int size = this.visibleTickMarks.size();
		// toArray reuses the array when it is large enough, which avoids allocating a new array
		// each frame.
		this.tickMarkArray = visibleTickMarks.toArray(this.tickMarkArray);
		for (int i = 0; i < size; i++) {
			TickMark tickMark = this.tickMarkArray[i];
			// Only major ticks go into the pending pool, because only findOrCreateTickMark matches
			// by value; minor ticks always go back to the free stack.
			if (tickMark.isMajor) {
				//If the tick mark was visible on the last iteration then it is a pendingTickMark we can move DIRECTLY into
				//the next set
				this.pendingTickMarks.add(tickMark);
			} else {
				//Otherwise this way of using the tick mark is complete and we move it to the free stack
				this.recycledTickMarks.push(tickMark);
			}
		}
		//Now we have both the re-useable tick marks and the free tick marks in different stacks so we can clear this list
		this.visibleTickMarks.clear();
	}
	
	public void draw(Canvas canvas, Axis.TickMarkSettings tickMarkSettings) {
		// and draw them all into the canvas
		int size = this.visibleTickMarks.size();
		// Drawing passes each tick its index in the visible list, which computeEdgePoints relies
		// on.
		this.tickMarkArray = visibleTickMarks.toArray(this.tickMarkArray);
		for (int i = 0; i < size; i++) {			
			TickMark tickMark = tickMarkArray[i];
			tickMark.draw(canvas, this, i, tickMarkSettings);
		}
	}
	
	/**
	 * Return a tick mark with the given value for this manager to use.
	 * 
	 * @param tickMarkValue The value the tick mark should have
	 * @param tickMarkSettings The tick mark settings needed for the label
	 * @return TickMark A (potentially ghosted) tick mark 
	 */
	private TickMark findOrCreateTickMark(double tickMarkValue, Axis.TickMarkSettings tickMarkSettings) {
		//See if the tick mark is a re-used tick mark
		TickMark tickMark = null;
		int length = this.pendingTickMarks.size();
		for (int j = 0; j < length; j++) {
			TickMark tm = this.pendingTickMarks.get(j);
			// Exact double equality; a value that differs by rounding gets a recycled tick instead
			// of the matching one.
			if (tm.value == tickMarkValue) {
				tickMark = tm;
				break;
			}
		}
		if (tickMark == null) {
			tickMark = obtainTickMark(tickMarkSettings);
		} else {
			// Removal keeps a value from being matched twice within one pass.
			this.pendingTickMarks.remove(tickMark);
		}

		// Reset on every reuse because a recycled tick may have been a minor tick last frame.
		tickMark.isMajor = true;
		tickMark.showTickMark = tickMarkSettings.showMajorTickMarks;
		return tickMark;
	}
	
	private TickMark obtainGhostTickMark(Axis.TickMarkSettings tickMarkSettings) {
		TickMark tickMark = obtainTickMark(tickMarkSettings);
		tickMark.isMajor = false;
		tickMark.showTickMark = tickMarkSettings.showMinorTickMarks;
		return tickMark;
	}
	
	private TickMark obtainTickMark(Axis.TickMarkSettings tickMarkSettings) {
		TickMark tickMark;
		if (this.recycledTickMarks.isEmpty()) {
			//We have no spare tick marks, so make a new tick mark
			tickMark = new TickMark(this.axis);
		} else {
			tickMark = this.recycledTickMarks.pop();
		}
		return tickMark;
	}
	
	/**
	 * Main tick mark generation based on the visible range and axis tick settings.
	 * We look to re-use tick marks first to reduce object allocation on a per frame basis
	 * 
	 * @param tickMarkSettings Controls how the ticks are generated
	 */
	private void generateTicks(Axis.TickMarkSettings tickMarkSettings) {
		double[] manuallyGeneratedValues = this.axis.getManualTickValues();

		if (manuallyGeneratedValues != null) {
			// User is manually specifying tick mark values and frequencies.
			generateManualTicks(manuallyGeneratedValues, tickMarkSettings);
		} else {
			generateAutoTicks(tickMarkSettings);
		}
	}

	private void generateManualTicks(double[] manuallyGeneratedValues, Axis.TickMarkSettings tickMarkSettings) {
		// Values are assumed ascending; the skip stops at the first value not below the visible
		// minimum. NaN entries also fail the test and are skipped.
		int firstVisibleIndex = 0;
		while (firstVisibleIndex < manuallyGeneratedValues.length &&
				!(axis.visibleRange.minimum <= manuallyGeneratedValues[firstVisibleIndex])) {
			// Skip values below the visible minimum.
			firstVisibleIndex++;
		}

		boolean isAlternate = false;
		int tickIndex = 0;

		ghostCounter.count = 0;
		// Generation stops after two clipped ticks, so at most one tick beyond each edge is kept,
		// or when the manual values run out.
		while (ghostCounter.count < 2 && firstVisibleIndex + tickIndex < manuallyGeneratedValues.length) {
			this.addMajorTickMark(manuallyGeneratedValues[firstVisibleIndex + tickIndex], tickMarkSettings, isAlternate,
					true,
					true, ghostCounter);
			if (!isAlternate) {
				isAlternate = true;
			} else {
				isAlternate = false;
			}
			tickIndex++;
		}

		// Remove excess visible tick marks, which we will not use.
		while (tickIndex < visibleTickMarks.size()) {
			recycledTickMarks.push(visibleTickMarks.get(tickIndex));
			visibleTickMarks.remove(tickIndex);
		}
		// Sorting restores value order, which the index passed by draw and the backward search in
		// computeEdgePoints depend on.
		Collections.sort(visibleTickMarks, TickMark.COMPARATOR);
	}

	private void generateAutoTicks(Axis.TickMarkSettings tickMarkSettings) {
		ghostCounter.count = 0;
		double tickMarkValue = this.axis.getFirstMajorTickValue(tickMarkSettings.axisPixelLength);
		boolean isAlternate = this.axis.isAlternateTick(tickMarkValue);
	
		// Majors are generated before minors; both start at the same first major value and
		// alternate flag. Sorting then restores value order, as after the manual pass.
		generateMajorTicks(tickMarkSettings, ghostCounter, tickMarkValue, isAlternate);
		generateMinorTicks(tickMarkSettings, ghostCounter, tickMarkValue, isAlternate);
		Collections.sort(visibleTickMarks, TickMark.COMPARATOR);
	}
	
	private void generateMajorTicks(Axis.TickMarkSettings tickMarkSettings, GhostCounter ghosts, double tickMarkValue, boolean isAlternate) {
		boolean autoCalculatedTickFrequencies = this.axis.isAutoCalculatingTickFrequencies();
		double currentMajorTickFrequencyInternal = this.axis.getCurrentMajorTickFrequencyInternal();
		
		int indexOfFirstLabel = 0;
		
		//Work out the label frequency - only show a label every X major tick marks
		//For auto-ticking set the label frequency to 1.
		int showLabelOncePer = calculateLabelFrequency(autoCalculatedTickFrequencies, currentMajorTickFrequencyInternal, tickMarkSettings);
		
		if (!autoCalculatedTickFrequencies) {
			// Only used with manual frequencies; with auto frequencies every major tick is
			// labelled, starting at index 0.
			indexOfFirstLabel = this.axis.getIndexOfFirstLabel(tickMarkSettings.axisPixelLength, showLabelOncePer);
		}

		int labelRepeatIndex = 0;
		
		// The loop has no value bound; it ends only when addMajorTickMark has counted two clipped
		// ticks.
		while (ghosts.count < 2) {
			boolean showLabel = false;

			if (tickMarkSettings.showLabels && (labelRepeatIndex == indexOfFirstLabel)) {
				showLabel = true;
			}

			addMajorTickMark(tickMarkValue, tickMarkSettings, isAlternate, autoCalculatedTickFrequencies, showLabel, ghosts);
			
			labelRepeatIndex++;
			// labelRepeatIndex cycles from 0 to showLabelOncePer-1. For example, with a frequency
			// of 3 and a first index of 1, the 2nd, 5th, 8th and later ticks are labelled.
			if (labelRepeatIndex == showLabelOncePer) {
				labelRepeatIndex = 0;
			}
			tickMarkValue = this.axis.getNextTickValue(tickMarkValue, true);
			
			if (!isAlternate) {
				isAlternate = true;
			} else {
				isAlternate = false;
			}
		}
	}
	
	private int calculateLabelFrequency(boolean autoCalculatedTickFrequencies, double currentMajorTickFrequencyInternal, Axis.TickMarkSettings tickMarkSettings) {
		int labelFrequency;
		if (autoCalculatedTickFrequencies) {
			// We have one label per major tick when auto-ticking.
			labelFrequency = 1;
		} else {
			// How many whole manual-ticks are displayed on-screen.
			int visibleTickCount = (int)Math.ceil(this.axis.visibleRange.getSpan() / currentMajorTickFrequencyInternal);
			// This works out to ceil(labelSize * tickCount / axisPixelLength). For example, 10
			// ticks with 50px labels on a 300px axis gives ceil(1.67) = 2, a label every 2nd tick.
			labelFrequency = this.axis.isHorizontal()
					? (int)Math.ceil(1.0F / (tickMarkSettings.axisPixelLength / tickMarkSettings.labelSize.x / visibleTickCount))
					: (int)Math.ceil(1.0F / (tickMarkSettings.axisPixelLength / tickMarkSettings.labelSize.y / visibleTickCount));
		}
		return labelFrequency;
	}
	
	private void generateMinorTicks(Axis.TickMarkSettings tickMarkSettings, GhostCounter ghosts, double tickMarkValue, boolean isAlternate) {
		//Work out the minor ticks if user is requesting them
		boolean autoCalculatedTickFrequencies = this.axis.isAutoCalculatingTickFrequencies();
		// Must run before the minor queries below, which depend on the computed minor frequency.
		this.axis.calculateMinorTickFrequency();

		if (this.axis.isMinorTickingEnabled() && tickMarkSettings.showMinorTickMarks
				&& this.axis.getFirstMinorTickValue(tickMarkSettings.axisPixelLength) != Double.NaN) {
			double minorTickValue = this.axis.getFirstMinorTickValue(tickMarkSettings.axisPixelLength);
			// Minor ticks run up to and including the visible maximum; there is no ghost counting
			// here.
			while (minorTickValue <= this.axis.visibleRange.maximum) {
				addMinorTickMark(minorTickValue, tickMarkSettings, isAlternate, autoCalculatedTickFrequencies);
				minorTickValue = this.axis.getNextTickValue(minorTickValue, false);
			}
		}
	}
	
	/**
	 * @param tickMarkValue The value of the tick mark
	 * @param tickMarkSettings The tick mark settings
	 * @param isAlternate Whether this is an alternate tick mark
	 * @param autocalc Whether the axis is auto ticking
	 * @param showLabel Whether or not to show the label for this tick.
	 * @param ghosts Counts the tick marks that were clipped
	 */
	private void addMajorTickMark(double tickMarkValue, Axis.TickMarkSettings tickMarkSettings, boolean isAlternate,
			boolean autocalc, boolean showLabel, GhostCounter ghosts) {
		// The tick is added to the visible list before clipping is checked, so clipped ghosts stay
		// in the list and are still registered.
		TickMark tickMark = findOrCreateTickMark(tickMarkValue, tickMarkSettings);
		
		this.visibleTickMarks.add(tickMark);
		tickMark.value = tickMarkValue;
		tickMark.isAlternate = isAlternate;
		tickMark.showLabel = showLabel;
		
		double position = this.axis.getPixelPosition(tickMarkValue, tickMarkSettings.axisPixelLength, tickMarkSettings.axisPixelOffset);
		boolean clipHigh = this.tickMarkClipper.isClippedHigh(tickMark, tickMarkSettings, this.axis, position);
		// On a horizontal axis only high-end clipping counts as a ghost; a vertical axis counts
		// clipping at either end.
		if (this.axis.isHorizontal() && clipHigh) {
			ghosts.count++;
		}
		boolean clipLow = this.tickMarkClipper.isClippedLow(tickMark, tickMarkSettings, this.axis, position);
		
		if (clipHigh || clipLow) {
			if (!this.axis.isHorizontal()) {
				ghosts.count++;
			}
			// A clipped tick never shows its label; its mark is hidden only when the clipper also
			// reports the mark itself as clipped.
			tickMark.showLabel = false;
			tickMark.showTickMark = !tickMarkClipper.isTickMarkClipped(tickMark, tickMarkSettings, this.axis,
					clipHigh, clipLow);
		}
		this.axis.registerTickMark(tickMark);
	}
	
	/**
	 * Adds a given minor tick mark to the visible tick marks
	 * @param tickMarkValue The value of the tick mark
	 * @param tickMarkSettings The tick mark settings
	 * @param isAlternate Whether this is an alternate tick mark
	 * @param autocalc Whether the axis is auto ticking
	 */
	private void addMinorTickMark(double tickMarkValue, Axis.TickMarkSettings tickMarkSettings, boolean isAlternate, boolean autocalc) {
		TickMark tickMark = obtainGhostTickMark(tickMarkSettings);

		this.visibleTickMarks.add(tickMark);
		tickMark.value = tickMarkValue;
		tickMark.isAlternate = isAlternate;
		tickMark.showLabel = false;
		
		this.axis.registerTickMark(tickMark);
	}
	
	/**
	 * Determines the two edge points at which the tick lines are drawn.
	 * 
	 * @param index The position index of the tick label
	 * @param lowerTick_p A point to be set to the closest previous visible major tick position.
	 * When there is no such tick position then it is set to the corner of the plot area. 
	 * @param tickMark The tick we are positioning
	 * @param upperTick_p A point to be set to the position of the given tick
	 * @param tickMarkSettings The current settings for the tick marks, which includes the plot area
	 */
	void computeEdgePoints(int index, PointF lowerTick_p, TickMark tickMark, PointF upperTick_p, Axis.TickMarkSettings tickMarkSettings) {
		//Work out the "previous" visible and major tick or corner column...
		int lowerIndex = index - 1;
		// The loop stops at index 1 without checking index 0; index 0 is checked by the test
		// below.
		while (lowerIndex > 0) {
			if (visibleTickMarks.get(lowerIndex).isMajor) {
				break;
			} else {
				--lowerIndex;
			}
		}
		
		// When index is 0, lowerIndex is -1 and the lower point falls back to the bottom-left
		// corner of the plot area.
		if (lowerIndex >= 0 && visibleTickMarks.get(lowerIndex).isMajor) {
			//One starts at the major tick position...
			lowerTick_p.x = visibleTickMarks.get(lowerIndex).tickMarkBounds.exactCenterX();
			lowerTick_p.y = visibleTickMarks.get(lowerIndex).tickMarkBounds.exactCenterY();
		} else {
			//Or start from the corner if there isn't one
			lowerTick_p.x = tickMarkSettings.plotArea.left;
			lowerTick_p.y = tickMarkSettings.plotArea.bottom;
		}
		
		upperTick_p.x = tickMark.tickMarkBounds.exactCenterX();
		upperTick_p.y = tickMark.tickMarkBounds.exactCenterY();

		// Both points are kept at or left of plotArea.right and at or below plotArea.top.
		if (upperTick_p.x > tickMarkSettings.plotArea.right) {
			upperTick_p.x = tickMarkSettings.plotArea.right;
		}

		if (upperTick_p.y < tickMarkSettings.plotArea.top) {
			upperTick_p.y = tickMarkSettings.plotArea.top;
		}

		if (lowerTick_p.x > tickMarkSettings.plotArea.right) {
			lowerTick_p.x = tickMarkSettings.plotArea.right;
		}

		if (lowerTick_p.y < tickMarkSettings.plotArea.top) {
			lowerTick_p.y = tickMarkSettings.plotArea.top;
		}
	}
	
	/**
	 * Refreshes every visible tick mark.
	 */
	void refreshTickMarks() {
		int size = visibleTickMarks.size();
		tickMarkArray = visibleTickMarks.toArray(tickMarkArray);
		for (int i = 0; i < size; i++) {
			TickMark tickMark = tickMarkArray[i];
			tickMark.refresh();
		}
	}
	
	
	private static class GhostCounter {

		public int count;
	}
}
