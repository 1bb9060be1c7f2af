package com.rentavan.charts;

/**
 * Receives text messages and reports whether it is active.
 */
interface MessageSink {
	
	/**
	 * Writes one text message to the sink.
	 */
	public void write(String message);
	
	public boolean isActive();
}
