/*
 * Action processor that only sets the inherited callback driver component id to the plug-in's
 * preference qualifier when it is constructed.
 */
package com.ibm.debug.pdt.visual.debug.internal.workers;

import com.ibm.debug.pdt.visual.debug.internal.preferences.IPreferenceUIConstants;
import com.ibm.visualization.idz.workers.ModelActionProcessor;

public class DebugModelActionProcessor extends ModelActionProcessor 
{
	private static final long serialVersionUID = 6857659858553072113L;

	public DebugModelActionProcessor()
	{
		callbackDriverComponentId = IPreferenceUIConstants.PREF_QUALIFIER;
	}
}
