// Stand-in for the visualization library's model actions (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.idz.actions;

/**
 * Runs one action of a view on the callback driver of the view.
 */
public interface IModelActionInvoker
{
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver);
}
