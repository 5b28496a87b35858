/*
 * Shows the Debug Profiles view, found by its view id, on the active page of the window the
 * command came from. A PartInitException is logged instead of being passed on.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.ui.profile.internal.Activator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenDebugProfilesView extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);

		try
		{
			IWorkbenchPage page = window.getActivePage();
			page.showView("com.ibm.debug.pdt.ui.profile.view.DebugProfileView"); //$NON-NLS-1$
		}
		catch (PartInitException e)
		{
			Activator.log(e);
		}

		return null;
	}
}
