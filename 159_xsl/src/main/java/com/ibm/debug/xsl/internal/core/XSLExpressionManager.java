/*
 * Collects and removes the platform's watch expressions that belong to one XSL debug target.
 * getExpressions asks the global expression manager for expressions of the target's model
 * identifier, then keeps only XSLExpression instances bound to this exact target; dispose removes
 * that filtered set.
 */
package com.ibm.debug.xsl.internal.core;

import java.util.Vector;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
import org.eclipse.debug.core.model.IExpression;

public class XSLExpressionManager 
{
	private XSLDebugTarget fDebugTarget;

	public XSLExpressionManager(XSLDebugTarget dt)
	{
		fDebugTarget = dt;
	}
	
	public XSLExpression[] getExpressions()
	{
		IExpression expressions[] = getExpressionManager().getExpressions(fDebugTarget.getModelIdentifier());
		Vector expVector = new Vector(expressions.length);
		for(int i=0; i < expressions.length; i++)
		{
			if(expressions[i] instanceof XSLExpression)
			{
				XSLExpression xslExp = (XSLExpression)expressions[i];
				// Identity comparison excludes expressions of other targets that share the same
				// model identifier.
				if(xslExp.getDebugTarget()==fDebugTarget)
				{		
					expVector.add(xslExp);
				}
			}
		}
		return (XSLExpression[])expVector.toArray(new XSLExpression[expVector.size()]);
	}
	
	private IExpressionManager getExpressionManager()
	{
		return DebugPlugin.getDefault().getExpressionManager();
	}
	
	public void dispose()
	{
		XSLExpression[] expressions = getExpressions();
		// Removes only this target's expressions from the shared manager; others remain
		// registered.
		getExpressionManager().removeExpressions(expressions);
	}
}
