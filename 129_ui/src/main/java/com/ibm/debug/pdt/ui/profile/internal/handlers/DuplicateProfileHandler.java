/*
 * Calls duplicate on each DebugProfile in the selection when there is an active page. Other
 * selected elements are ignored.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;

public class DuplicateProfileHandler extends AbstractProfileHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection selection = getSelection(event);

		IWorkbenchPage activePage = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
		if (activePage != null && selection instanceof IStructuredSelection)
		{
			Object[] profiles = ((IStructuredSelection)selection).toArray();

			for (Object p : profiles)
			{
				if (p instanceof DebugProfile)
				{
					((DebugProfile)p).duplicate();
				}
			}

			return null;
		}
		return null;
	}
}
