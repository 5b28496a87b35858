package com.ibm.debug.pdt.internal.core.model;

import org.eclipse.debug.core.model.IValue;

/**
 * The value of a node of a monitored expression's tree (every ExprNodeBase is its own value).
 * The debug views ask isVariablesRetrieved before getVariables, so that children the engine has
 * not sent yet are fetched in a job rather than in the UI thread.
 */
public interface NodeValue extends IValue
{
	/**
	 * @return true if the children of this value came from the engine already (or it has none),
	 *         so getVariables answers without asking the engine
	 */
	public boolean isVariablesRetrieved();
}
