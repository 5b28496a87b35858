package com.ibm.debug.pdt.visual.debug.internal.model.actions;

import com.ibm.debug.pdt.visual.internal.debug.PCFViewTracker;
import com.ibm.visualization.idz.actions.IModelActionInvoker;
import com.ibm.visualization.idz.actions.ModelActionParms;

/*
 * Called when the layout has been completed for a PCF in the JSON-PCF view
 */
public class LayoutFinishedAction implements IModelActionInvoker
{
	/*
	 * (non-Javadoc)
	 * @see com.ibm.visualization.idz.actions.IModelActionInvoker#invokeAction(com.ibm.visualization.idz.actions.ModelActionParms, java.lang.Object)
	 */
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver)
	{

		// The tracker is notified whatever the callback driver is; the action parameters are not
		// used.
		PCFViewTracker.getInstance().layoutFinished();
	}
}
