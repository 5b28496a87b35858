package com.ibm.debug.idebug.platform.ui;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Listener for the perspective events that the debugger's own actions fire through the
 * WorkbenchEventRegistry.
 */
public interface IWorkbenchEventListener
{
	/**
	 * The perspective of the page has been reset.
	 */
	public void perspectiveReset(IWorkbenchPage page, IPerspectiveDescriptor desc);

	/**
	 * The page has been switched from one perspective to another.
	 */
	public void perspectiveSwitched(IWorkbenchPage page, IPerspectiveDescriptor oldDesc, IPerspectiveDescriptor newDesc);
}
