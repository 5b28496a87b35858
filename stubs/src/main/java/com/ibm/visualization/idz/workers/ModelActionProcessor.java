// Stand-in for the visualization library's workers (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.idz.workers;

import java.io.Serializable;

/**
 * Passes the actions of a view to the callback driver registered under a component id.
 */
public class ModelActionProcessor implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The component id that the callback driver is registered under. */
	protected String callbackDriverComponentId;

	public String getCallbackDriverComponentId()
	{
		return callbackDriverComponentId;
	}
}
