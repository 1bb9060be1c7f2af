package com.rentavan.charts;

/**
 * An event of the chart, delivered to the handlers registered under its key.
 */
abstract class ChartEvent {

	/**
	 * Identifies one type of event; compared by identity.
	 */
	static class Key {
	}

	/**
	 * Marks a receiver of chart events.
	 */
	interface Handler {
	}

	abstract void dispatch(Handler handler);

	abstract Key getKey();
}
