package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.ui.profile.internal.view.DebugProfileViewToolTipSupport;

/**
 * 
 * {@code ShowAdvancedToolTipHandler} replaces the current tooltip with the
 * advanced tooltip.
 */
@SuppressWarnings("nls")
public class ShowAdvancedToolTipHandler extends AbstractTooltipHandler {

	public ShowAdvancedToolTipHandler()
	{
		super(true);
	}
	
	@Override
	protected void handleTooltip(DebugProfileViewToolTipSupport tooltip) {
		// Hiding first makes the advanced tooltip replace the current one; fOffset is inherited
		// from AbstractTooltipHandler.
		tooltip.hide();
		tooltip.showAdvanced(fOffset);		
	}

}
