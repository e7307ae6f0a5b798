package com.calnenix.mobile.analytics;

/** A condition the queue monitor asks before it sends events. */
public interface CalnenixMonitorCheck {
	/**
	 * Returning false holds the events back; true lets the monitor send.
	 */
	boolean canSend();
}
