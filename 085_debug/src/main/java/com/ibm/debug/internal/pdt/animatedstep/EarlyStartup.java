/*
 * Adds one shared animated step action to the toolbar of the Debug view. At workbench startup it
 * schedules work on the UI thread that creates the action, listens for new windows and handles
 * each open window. Each window gets a part listener, so Debug views opened later get the action
 * too. A lookup by the action's id keeps any toolbar from getting it twice.
 */
package com.ibm.debug.internal.pdt.animatedstep;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Holds the one animated step action and, once the workbench is up, puts it on the toolbar of the
 * Debug view in every window, including views and windows opened later.
 */
public class EarlyStartup implements IStartup, IWindowListener, IPartListener2
{
	private static AnimatedStepAction fAction;

	/**
	 * Returns the shared action, creating it on first use.
	 */
	public static synchronized AnimatedStepAction getAction()
	{
		// Creation is lazy and synchronized, so callers on any thread share one instance.
		if (fAction == null)
		{
			fAction = new AnimatedStepAction();
		}
		return fAction;
	}

	public void earlyStartup()
	{
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// Toolbars may only be changed on the UI thread.
		workbench.getDisplay().asyncExec(new Runnable() {
			public void run()
			{
				getAction();
				// The window listener is registered before the open windows are scanned, so a
				// window opened in the meantime is not missed.
				workbench.addWindowListener(EarlyStartup.this);
				IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
				for (int i = 0; i < windows.length; i++)
				{
					windowOpened(windows[i]);
				}
			}
		});
	}

	private void addToDebugView(IWorkbenchPart part)
	{
		// findView returns null when the page has no Debug view, and null fails this check.
		if (!(part instanceof IViewPart))
		{
			return;
		}
		IToolBarManager toolBar = ((IViewPart) part).getViewSite().getActionBars().getToolBarManager();
		if (toolBar.find(AnimatedStepAction.ID) == null)
		{
			toolBar.add(getAction());
			toolBar.update(false);
		}
	}

	////////////////////////
	// IWindowListener
	////////////////////////

	public void windowOpened(IWorkbenchWindow window)
	{
		// The part listener catches Debug views opened later in this window; views already open
		// are handled by the page scan below.
		window.getPartService().addPartListener(this);
		IWorkbenchPage[] pages = window.getPages();
		for (int i = 0; i < pages.length; i++)
		{
			addToDebugView(pages[i].findView(IDebugUIConstants.ID_DEBUG_VIEW));
		}
	}

	public void windowClosed(IWorkbenchWindow window)
	{
		window.getPartService().removePartListener(this);
	}

	public void windowActivated(IWorkbenchWindow window) {}

	public void windowDeactivated(IWorkbenchWindow window) {}

	////////////////////////
	// IPartListener2
	////////////////////////

	public void partOpened(IWorkbenchPartReference partRef)
	{
		if (IDebugUIConstants.ID_DEBUG_VIEW.equals(partRef.getId()))
		{
			// getPart(false) does not create the part, so it may return null, which addToDebugView
			// ignores.
			addToDebugView(partRef.getPart(false));
		}
	}

	public void partActivated(IWorkbenchPartReference partRef) {}

	public void partBroughtToTop(IWorkbenchPartReference partRef) {}

	public void partClosed(IWorkbenchPartReference partRef) {}

	public void partDeactivated(IWorkbenchPartReference partRef) {}

	public void partHidden(IWorkbenchPartReference partRef) {}

	public void partVisible(IWorkbenchPartReference partRef) {}

	public void partInputChanged(IWorkbenchPartReference partRef) {}
}
