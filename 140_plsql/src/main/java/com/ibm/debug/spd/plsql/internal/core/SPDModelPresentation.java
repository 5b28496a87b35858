package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.debug.core.model.IDebugElement;

/**
 * The presentation of the PL/SQL debugger's model (SPDDebugConstants.SPD_MODEL_IDENTIFIER): a
 * frame's routine source opens as the stored procedure debugger's does; the debug target,
 * threads, frames and variables keep the names they give.
 */
public class SPDModelPresentation extends com.ibm.debug.spd.internal.core.SPDModelPresentation
{
	public String getText(Object item)
	{
		// null lets the views label the element by its own name
		return (item instanceof IDebugElement) ? null : super.getText(item);
	}
}
