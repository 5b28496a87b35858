package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.ui.profile.internal.view.DebugProfileViewToolTipSupport;

/**
 * 
 * {@code ShowBasicToolTipHandler} replaces the current tooltip with the
 * basic tooltip.
 */
@SuppressWarnings("nls")
public class ShowBasicToolTipHandler extends AbstractTooltipHandler {

	public ShowBasicToolTipHandler()
	{
		super(true);
	}
	
	@Override
	protected void handleTooltip(DebugProfileViewToolTipSupport tooltip) 
	{
		// Hiding first makes the basic tooltip replace the current one; fOffset is inherited from
		// AbstractTooltipHandler.
		tooltip.hide();
		tooltip.show(fOffset);		
	}
}
