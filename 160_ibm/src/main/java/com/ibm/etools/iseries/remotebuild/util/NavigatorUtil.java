package com.ibm.etools.iseries.remotebuild.util;

import com.ibm.etools.iseries.perspective.internal.actions.RefreshAllAction;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.projects.ProjectsPlugin;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class NavigatorUtil
{

// ----------------------------------------------------------
//   Refresh methods...
// ----------------------------------------------------------

	/**
	 * Specify a selection change object to refresh that object
	 * in the navigator view. This method simulates the select and
	 * "Refresh" pull-down action on the navigator view. It can be
	 * called from any thread, but the actual refresh always takes
	 * place on the main UI thread.
	 */
	public static void refresh(final IStructuredSelection selection)
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				refreshInUI(selection);
			}
		};
		
		// Display.getCurrent is null off the UI thread. In that case the refresh is queued with
		// asyncExec, and this method returns before it runs. On the UI thread the refresh runs
		// synchronously.
		if (Display.getCurrent() == null)
		{
			Display display = PlatformUI.getWorkbench().getDisplay();
			display.asyncExec(runnable);
		}
		else
		{
			refreshInUI(selection);
		}
	}

	/**
	 * Specify a list of objects to refresh in the navigator view.
	 * @param objectList is the list of objects to be refreshed in the navigator.
	 */
	public static void refresh(List objectList)
	{
		// The list is wrapped in a selection and then follows the same thread handling as above.
		IStructuredSelection selection = SelectionUtil.makeSelection(objectList);
		refresh(selection);
	}

	private static void refreshInUI(IStructuredSelection selection)
	{
		// If no navigator view is on the active page, nothing is refreshed.
		ISeriesNavigator navigator = findNavigator();
		if (navigator != null)
		{
			// Drives the navigator's own refresh action with the given selection, as if the user
			// chose Refresh.
			RefreshAllAction action = new RefreshAllAction(navigator);
			action.selectionChanged(selection);
			action.run();
		}
	}
	
	private static ISeriesNavigator findNavigator()
	{
		ISeriesNavigator navigator = null;
		
		IWorkbench workbench = ProjectsPlugin.getDefault().getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null)
		{
			return navigator;
		}
		IWorkbenchPage page = window.getActivePage();
		IViewReference[] refs = page.getViewReferences();
		for (int i = 0; i < refs.length; i++)
		{
			IViewReference ref = refs[i];
			// getView(true) restores a view that has not yet been created, so a hidden navigator
			// is still found. The first match wins.
			IViewPart part = ref.getView(true);
			if (part instanceof ISeriesNavigator)
			{
				navigator = (ISeriesNavigator) part;
				break;
			}
		}
		return navigator;
	}
	
}
