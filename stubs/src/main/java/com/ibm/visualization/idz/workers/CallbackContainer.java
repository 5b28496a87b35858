// Stand-in for the visualization library's workers (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.idz.workers;

import java.io.Serializable;

public class CallbackContainer implements ICallbackContainer, Serializable
{
	private static final long serialVersionUID = 1L;

	private transient Object callback;

	public synchronized void storeCallback(Object callback)
	{
		this.callback = callback;
	}

	public synchronized Object getCallback()
	{
		return callback;
	}
}
