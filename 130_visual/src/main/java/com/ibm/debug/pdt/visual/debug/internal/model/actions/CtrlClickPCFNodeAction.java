package com.ibm.debug.pdt.visual.debug.internal.model.actions;

import com.ibm.debug.pdt.visual.internal.debug.PCFViewTracker;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback;
import com.ibm.visualization.idz.actions.IModelActionInvoker;
import com.ibm.visualization.idz.actions.ModelActionParms;

public class CtrlClickPCFNodeAction implements IModelActionInvoker
{
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver)
	{
		// A ctrl-click is only forwarded to the tracker. Unlike a single click, it does not select
		// or reveal the node in the callback driver.
		if (callbackDriver != null && callbackDriver instanceof IPCFCallback)
		{
			// forward the selection event to any other object of the visual debug feature that might be registered to listen on such events
			PCFViewTracker.getInstance().nodeMultiSelected(actionParms);
		}
	}
}
