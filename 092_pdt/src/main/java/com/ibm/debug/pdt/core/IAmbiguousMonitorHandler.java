package com.ibm.debug.pdt.core;

/**
 * Asks the user which of several monitors to create when a monitored expression matches more
 * than one context. Contributed through the com.ibm.debug.pdt.core.ambiguousmonitorhandler
 * extension point (see AmbiguousMonitoredExpressionHandler).
 */
public interface IAmbiguousMonitorHandler
{
	/**
	 * Shows the user the message of a monitor request that failed for every context.
	 *
	 * @param message the error message, may be null
	 */
	public void showErrorMessage(String message);

	/**
	 * Lets the user pick monitors.
	 *
	 * @param monitorDescriptions one description for each monitor that can be created
	 * @return one flag for each description, true for the monitors the user keeps
	 */
	public boolean[] getSelectedMonitors(String[] monitorDescriptions);
}
