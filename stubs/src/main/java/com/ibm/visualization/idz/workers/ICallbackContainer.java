// Stand-in for the visualization library's workers (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.idz.workers;

/**
 * Holds the object that a view's actions call back into.
 */
public interface ICallbackContainer
{
	public void storeCallback(Object callback);

	public Object getCallback();
}
