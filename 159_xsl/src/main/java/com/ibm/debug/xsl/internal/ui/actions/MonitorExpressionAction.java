package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.XSLThread;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;

/**
 * This class contains code that is used by multiple classes to monitor expressions.
 */
public class MonitorExpressionAction {

	/**
	 * Create a new MonitorExpressionAction object.
	 */
	public MonitorExpressionAction() {
		super();
	}
	
	/**
	 * The thread comes from XSLUtils, not from the workbench debug context. These lookups are
	 * protected so subclasses can reach or replace them.
	 */
	protected XSLThread getThreadContext()
	{
		return XSLUtils.getCurrentThread();
	}
	
	protected IExpressionManager getExpressionManager()
	{
		return DebugPlugin.getDefault().getExpressionManager();
	}
}
