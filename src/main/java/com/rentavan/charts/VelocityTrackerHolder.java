package com.rentavan.charts;

import android.view.VelocityTracker;

/**
 * Class to hold a VelocityTracker object
 * 
 * This exists so that we can lazily instantiate the VelocityTracker object when it is needed.
 */
class VelocityTrackerHolder {

	private VelocityTracker tracker;
	
	/**
	 * Returns the velocity tracker object for this tracker, instantiating a new one if it's not present already
	 * @return The velocity tracker
	 */
	VelocityTracker obtainTracker() {
		// The tracker is created on first use and created again after releaseTracker.
		if (this.tracker == null) {
			this.tracker = VelocityTracker.obtain();
		}
		return this.tracker;
	}
	
	/**
	 * Returns the velocity tracker if it has been created
	 * @return The velocity tracker or null if it has not yet been instantiated
	 */
	VelocityTracker peekTracker() {
		// Never creates a tracker; it returns null before the first obtainTracker call and after a
		// release.
		return this.tracker;
	}
	
	/**
	 * Recycles this tracker if necessary and sets it to null
	 */
	void releaseTracker() {
		if (this.tracker != null) {
			// Setting the field to null after recycle makes release safe to call twice and keeps a
			// recycled tracker from being handed out.
			this.tracker.recycle();
			this.tracker = null;
		}
	}
}
