package com.rentavan.charts;

/**
 * The dispatcher used to send {@link ClickHandler#onEvent()} notifications to
 * {@link ClickHandler}s.
 */
class ChartEventDispatcher extends ChartEvent {

	/**
	 * The key shared by all events of this type.
	 */
	static final ChartEvent.Key sharedKey = new ChartEvent.Key();

	/**
	 * IMPORTANT: For internal use only
	 */
	interface ClickHandler extends ChartEvent.Handler {

		/**
		 * Callback triggered to notify listening components that event has been fired.
		 */
		public void onEvent();
	}

	@Override
	void dispatch(ChartEvent.Handler handler) {
		// The cast assumes that only ClickHandlers are registered under sharedKey; any other
		// handler type throws ClassCastException.
		handleEvent((ClickHandler)handler);
	}

	@Override
	ChartEvent.Key getKey() {
		// All instances share this key, so they all reach the same set of handlers.
		return ChartEventDispatcher.sharedKey;
	}

	void handleEvent(ClickHandler handler) {
		handler.onEvent();
	}
}
