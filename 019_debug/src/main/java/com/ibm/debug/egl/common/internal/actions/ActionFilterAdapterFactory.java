/*
 * Supplies an ExpressionsViewActionFilter as the action filter for watch expressions, so menu
 * contributions can test their attributes.
 */
package com.ibm.debug.egl.common.internal.actions;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.core.model.IWatchExpression;
import org.eclipse.ui.IActionFilter;

public class ActionFilterAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Any other adapter type or object gets null, meaning no filter.
		if (adapterType == IActionFilter.class && adaptableObject instanceof IWatchExpression)
			return new ExpressionsViewActionFilter();
		
		return null;
	}

	public Class[] getAdapterList() {
		return new Class[] { IActionFilter.class };
	}

}
