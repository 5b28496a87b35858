package com.ibm.debug.activescript.internal.debug.ui;

/**
 * Used to get notification when something has timed out.
 */
public interface ITimeoutListener {

	/**
	 * This is called on a time out.
	 */
	public void timeout();

}
