package com.ibm.debug.pdt.playback.internal;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.ExtensionContributionFactory;
import org.eclipse.ui.menus.IContributionRoot;
import org.eclipse.ui.services.IServiceLocator;

/**
 * This class installs the 'Show Playback Toolbar' toggle menu in the
 * Debug view's Toolbar Drop down hamburger menu.
 */

public class PlaybackViewMenuContributionFactory extends ExtensionContributionFactory implements IMenuListener
{
	/**
	 * A check-style item bound to the show toolbar command; its check mark follows that command's
	 * toggle state.
	 */
	public void createContributionItems(IServiceLocator serviceLocator, IContributionRoot additions) 
	{
		// Create the Show Playback Toolbar toggle action
		
		CommandContributionItemParameter itemParameter = new CommandContributionItemParameter(
				serviceLocator, 
				IPlaybackConstants.SHOWTOOLBAR_MENU_ID,
				IPlaybackConstants.SHOWTOOLBAR_COMMAND_ID,
				CommandContributionItem.STYLE_CHECK
				);
		CommandContributionItem item = new CommandContributionItem(itemParameter);
		additions.addContributionItem(item,  null);
		
		// Listen for the menu right before it is shown so that we can put the
		// Show Playback Toolbar in the right place in the menu
		initDebugViewMenu();
	}

	
	/**
	 * Adds this as a menu listener only if the Debug view is already created. With no active
	 * window nothing happens. With a window but no page, a background job retries.
	 */
	private void initDebugViewMenu()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null)
		{
			// Is the workbench window created and debug view open.  If not we'll wait for
			// above to complete
			//
			if (window.getActivePage() != null)
			{
				IViewReference ref = window.getActivePage().findViewReference(IDebugUIConstants.ID_DEBUG_VIEW);
				if (ref != null)
				{
					// getView(false) does not restore the view, so a Debug view that has not been
					// restored gets no listener.
					IViewPart part = ref.getView(false);
					if ((part != null) && (part.getSite() instanceof IViewSite))
					{
						IActionBars bars = ((IViewSite)part.getSite()).getActionBars();
						if (bars != null)
						{
							IMenuManager manager = bars.getMenuManager();
							manager.addMenuListener(this);
						}
					}
				}
			}
			else
			{
				//////////////////////////////////////////////////////////////////////////////////
				// Wait until workbench window is ready and debug view is opened. Simple,       //
				// non-perfect algortihm.                                                       //
				//////////////////////////////////////////////////////////////////////////////////
				Job job = new Job("") {

					@Override
					protected IStatus run(IProgressMonitor monitor)
					{
						// Polls every 100 ms with no time limit. The job ends only when a page
						// appears or the thread is interrupted, then calls initDebugViewMenu on
						// the UI thread. The workbench answers the active window on the UI thread
						// only (null elsewhere), so each lookup runs there.
						Display display = PlatformUI.getWorkbench().getDisplay();
						try
						{
							// Wait to get the active workbench window
							while(display.syncCall(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow()) == null)
							{
								Thread.sleep(100);
							}
							
							// Wait until the active page is non null as well.
							while(display.syncCall(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()) == null)
							{
								Thread.sleep(100);
							}
							
							display.asyncExec(() -> initDebugViewMenu());
						}
						catch (InterruptedException ie)
						{
							// Move on. It's not guaranteed to work.
						}
						return Status.OK_STATUS;
					}				
				};
				// A system job, so it does not show in the progress UI.
				job.setSystem(true);
				job.schedule();
			}
		}
	}
	
	public void menuAboutToShow(IMenuManager manager)
	{
		// Get all the items of the menu
		IContributionItem[] items = manager.getItems();
		int showDebugToolbarIndex = -1;
		int showPlaybackToolbarIndex = -1;
		// The scan stops as soon as both items have been found.
		for (int i=0; i<items.length && (showDebugToolbarIndex == -1 || showPlaybackToolbarIndex == -1); i++)
		{
			if (items[i].getId() != null && items[i].getId().equals(IPlaybackConstants.SHOWTOOLBAR_MENU_ID))
			{
				showPlaybackToolbarIndex = i;
			}
			else
			{
				// If this is the Show Debug Toolbar then record its location
				if (items[i] instanceof ActionContributionItem)
				{
					// The Show Debug Toolbar entry is matched by its action's class name, an
					// internal debug UI class. If no action has that name, the index stays -1.
					if (((ActionContributionItem)items[i]).getAction().getClass().getName().equals("org.eclipse.debug.internal.ui.views.launch.DebugToolBarAction")) {//$NON-NLS-1$
						showDebugToolbarIndex = i;
					}
				}
			}
		}		
		
		// If necessary, rearrange the menu so that Show Playback Toolbar is in the right location.
		if (showDebugToolbarIndex+1 != showPlaybackToolbarIndex && showPlaybackToolbarIndex != -1 && showDebugToolbarIndex != -1)
		{
			// The menu is rebuilt in its original order with the playback item placed right after
			// the debug toolbar item. For example, [A, Debug, B, Playback] (indices 1 and 3)
			// becomes [A, Debug, Playback, B]. The listener is then removed, so the reorder
			// happens only once.
			manager.removeAll();
			manager.update(true);
			for (int i=0; i<items.length; i++)
			{
				if (i != showPlaybackToolbarIndex)
				{
					manager.add(items[i]);
					if (i == showDebugToolbarIndex)
					{
						manager.add(items[showPlaybackToolbarIndex]);
					}
				}
			}
			// We are done, remove this listener since we're arranged properly now
			manager.removeMenuListener(this);
		}
	}
}
