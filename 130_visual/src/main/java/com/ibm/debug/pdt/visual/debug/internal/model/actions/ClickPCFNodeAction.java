package com.ibm.debug.pdt.visual.debug.internal.model.actions;

import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.visual.internal.debug.PCFViewTracker;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback;
import com.ibm.visualization.idz.actions.IModelActionInvoker;
import com.ibm.visualization.idz.actions.ModelActionParms;

/**
 * Actions to execute when user click on a node.
 * Selects and reveals the node with the key passed as parameter and forwards
 * the selection to the registered listeners of the visual debug feature. 
 */
public class ClickPCFNodeAction implements IModelActionInvoker
{
	/**
	 * Only IPCFCallback drivers are handled; any other driver is ignored.
	 */
	public void invokeAction(ModelActionParms actionParms, Object callbackDriver)
	{
		if (callbackDriver != null && callbackDriver instanceof IPCFCallback)
		{
			String selectedKeys[] = actionParms.getAllParameterValues("selectedKeys");
			if (selectedKeys != null) {
				// Only the first selected key is acted on; any further keys are ignored.
				String selectedKey = selectedKeys[0];
				// If the key is not an integer, or selecting the node fails, the error is logged
				// and the tracker is not notified.
				try {
					Integer key = Integer.parseInt(selectedKey);
					((IPCFCallback) callbackDriver).selectAndReveal(key);
					// now forward the selection event to any other object of the visual debug feature that might be registered to listen on such events
					PCFViewTracker.getInstance().nodeSelected(actionParms);
				} catch (Exception e) {
					PICLUtils.logError(e);
				}
			}
		}
	}
}
