/*
 * Answers menu attribute tests for watch expressions: whether the expression's EGL variable
 * supports modification, and whether the debug context is EGL.
 */
package com.ibm.debug.egl.common.internal.actions;

import com.ibm.debug.egl.common.core.IEGLValue;
import com.ibm.debug.egl.common.core.IEGLVariable;

import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpression;
import org.eclipse.ui.IActionFilter;

public class ExpressionsViewActionFilter implements IActionFilter {

	public boolean testAttribute(Object target, String name, String value) {
		// Unknown names or values, an expression with errors, a non-EGL value or a null parent
		// variable all fall through to false.
		if ("ExpressionsViewModificationFilter".equals(name))
		{
			if ("supportsModification".equals(value) && target instanceof IWatchExpression)
			{
				IWatchExpression expr = (IWatchExpression)target;
				if (!expr.hasErrors())
				{
					IValue val = expr.getValue();
					
					if (val instanceof IEGLValue)
					{
						IEGLVariable parent = ((IEGLValue)val).getParentVariable();

						if (parent != null)
						{
							return parent.supportsValueModification();
						}
					}
				}
			}
		}
		else if ("ExpressionsViewContextFilter".equals(name)) {
			if ("isEGLContext".equals(value))
			{
				// Uses the change-value action's context check, so both agree on when the context
				// is EGL.
				if (ChangeWatchExpressionValueAction.getEGLContext() != null)
					return true;
			}
		}
		return false;
	}
}
