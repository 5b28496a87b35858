package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

import com.ibm.debug.pdt.tatt.internal.core.TattPlugin;

import org.eclipse.core.commands.Command;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

//====================================================================
/**
 * This class implements IDoubleClickListener. It is used to listen for double-clicks on items in a viewer
 * in order to run the open command when it is enabled.
 *
 */
public class TattViewerDoubleClickListener implements IDoubleClickListener
{
	public static final String COMMAND_ID = "com.ibm.debug.pdt.tatt.ui.viewer.open"; //$NON-NLS-1$
	IWorkbenchPartSite fSite;
	
	//---------------------------------------
	/**
	 * Creates a TattViewerDoubleClickListener object.
	 * 
	 * @param site is the IWorkbenchPartSite whose services are used to run the open command.
	 */
	public TattViewerDoubleClickListener(IWorkbenchPartSite site)
	{
		fSite = site;
	}
//---------------------------------------
	public void doubleClick(DoubleClickEvent event)
	{
		// If the service is missing or the command is undefined or disabled, the double-click does
		// nothing.
		ICommandService commandService = fSite.getService(ICommandService.class);
		if (commandService != null) {
			Command command = commandService.getCommand(COMMAND_ID);
			if (command != null && command.isEnabled()) {
				try {
					IHandlerService handlerService = fSite.getService(IHandlerService.class);
					// Runs with no triggering event. Any failure is logged and not rethrown, so
					// the viewer keeps working.
					handlerService.executeCommand(COMMAND_ID, null);
				} catch (Exception e) {
					TattPlugin.log(e);
				}
			}
		}
	}
}
