/*
 * Turns a double-click in a viewer into a run of the viewer-open command through the workbench
 * handler service, so the same handler and enablement apply as when a user invokes the command;
 * both services come from the part site given at construction.
 */
package com.ibm.debug.pdt.tatt.internal.ui.mergeviewer;

import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;

import org.eclipse.core.commands.Command;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class TattViewerDoubleClickListener implements IDoubleClickListener
{
	IWorkbenchPartSite fSite;


	public TattViewerDoubleClickListener(IWorkbenchPartSite site)
	{
		fSite = site;
	}

	@Override
	public void doubleClick(DoubleClickEvent event)
	{
    	ICommandService cmdService = fSite.getService(ICommandService.class);
    	if (cmdService != null)
    	{
    		Command cmd = cmdService.getCommand("com.ibm.debug.pdt.tatt.ui.viewer.open"); //$NON-NLS-1$
    		// The double-click does nothing when the command service, the command or its
    		// enablement is missing, so an unsupported selection is silently ignored.
    		if (cmd != null && cmd.isEnabled())
    		{
    			try
    			{
    				IHandlerService handlerService = fSite.getService(IHandlerService.class);
    				// execute the command like a user would
    				handlerService.executeCommand("com.ibm.debug.pdt.tatt.ui.viewer.open", null); //$NON-NLS-1$
				}
    			catch (Exception e)
				{
    				// Any failure while executing the command is logged rather than rethrown, so
    				// the viewer's event loop is never interrupted by a handler error.
    				TattUIPlugin.log(e);
				}
    		}
    	}

	}
}
