/*
 * Sets up a workbench window's action bars by handing each step to four menu builders, File,
 * Window, Help and a delegate builder, in that array order. makeActions has every builder build
 * its actions and then sets actionsBuilt. The fill methods and initializeActions throw
 * IllegalStateException if that has not happened. The menu bar also gets three group markers, and
 * afterwards File, Navigate and Window menus, each added only when no menu with the same id
 * exists.
 */
package com.ibm.debug.idebug.platform.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

public class IBMDebuggerActionBarAdvisor
	extends ActionBarAdvisor
{

	protected	IActionBuilder[]				menuBuilders		= null;
	/**
	 * Set only by makeActions, and checked by every later step.
	 */
	protected	boolean							actionsBuilt		= false;
	/**
	 * Fallback menus with ids file, navigate and window, which addTransientMenus and
	 * removeTransientMenus add and drop by id.
	 */
	protected	MenuManager[]					transientMenus		= null;
	IActionBarConfigurer configurer = null ;

	public IBMDebuggerActionBarAdvisor(IActionBarConfigurer configurer)
	{
		super(configurer);
		menuBuilders = new IActionBuilder[] 
		{
			new FileMenuActionBuilder(),
			new WindowMenuActionBuilder(),
			new HelpMenuActionBuilder(),
			new DelegateMenuActionBuilder()
		};
		transientMenus = new MenuManager[] 
		{
			new MenuManager("&File", "file"),	//$NON-NLS-1$//$NON-NLS-2$	
			new MenuManager("&Navigate", "navigate"),	//$NON-NLS-1$ //$NON-NLS-2$
			new MenuManager("&Window", "window")	//$NON-NLS-1$ //$NON-NLS-2$
		};
		this.configurer = configurer ;
	}
	
	protected void makeActions(IWorkbenchWindow window)
	{
		if (menuBuilders == null)
		{
			return;	
		}
		for (int i = 0; i < menuBuilders.length; i++)
		{
			IActionBuilder				builder;
			builder = menuBuilders[i];
			if (builder != null)
			{
				builder.buildActions(window, getActionBarConfigurer());	
			}
		}
		actionsBuilt = true;
	
	}
	
	protected void addTransientMenus(IMenuManager menuBar)
	{
		if (transientMenus == null)
		{
			return;	
		}
		for (int i = 0; i < transientMenus.length; i++)
		{
			IMenuManager			menu;
			menu = transientMenus[i];
			if (menu != null &&
				menuBar.find(menu.getId()) == null)
			{
				menuBar.add(menu);
			}
		}
	}

	protected void removeTransientMenus(IMenuManager menuBar)
	{
		if (transientMenus == null)
		{
			return;	
		}
		for (int i = 0; i < transientMenus.length; i++)
		{
			MenuManager				menu;
			menu = transientMenus[i];
			if (menu != null)
			{
				if (menuBar.find(menu.getId()) != null	)
				{
					menuBar.remove(menu);
				}
			}
		}
		// updateAll(true) forces the menu bar to refresh now that items may have been removed.
		menuBar.updateAll(true);
	}
	
	protected void fillMenuBar(IMenuManager menuBar)
	{
		if (menuBuilders == null)
		{
			return;	
		}
		if (menuBar == null ||
			actionsBuilt == false)
		{
			throw new IllegalStateException();	
		}
		// The markers are added before any builder runs, so builders can place items relative to
		// them.
		menuBar.add(new GroupMarker("menu.group.start")); //$NON-NLS-1$
		menuBar.add(new GroupMarker("additions"));	//$NON-NLS-1$
		menuBar.add(new GroupMarker("menu.group.end"));	//$NON-NLS-1$
		for (int i = 0; i < menuBuilders.length; i++)
		{
			IActionBuilder				builder;
			builder = menuBuilders[i];
			if (builder != null)
			{
				builder.fillMenuBar(menuBar);
			}
		}
		// Transient menus come last, so if a builder already added a menu with id file, navigate
		// or window, that menu is kept and the transient one is skipped.
		addTransientMenus(menuBar);
		return;	
	}
	
	protected void fillCoolBar(ICoolBarManager coolBar)
	{
		if (menuBuilders == null)
		{
			return;	
		}
		if (coolBar == null ||
			actionsBuilt == false)
		{
			throw new IllegalStateException();	
		}
		coolBar.add(new GroupMarker("group.editor"));	//$NON-NLS-1$
		for (int i = 0; i < menuBuilders.length; i++)
		{
			IActionBuilder				builder;
			builder = menuBuilders[i];
			if (builder != null)
			{
				builder.fillCoolBar(coolBar);
			}
		}
	}

	protected void fillStatusLine(IStatusLineManager statusLine)
	{
		if (menuBuilders == null)
		{
			return;	
		}
		if (statusLine == null ||
			actionsBuilt == false)
		{
			throw new IllegalStateException();	
		}
		for (int i = 0; i < menuBuilders.length; i++)
		{
			IActionBuilder				builder;
			builder = menuBuilders[i];
			if (builder != null)
			{
				builder.fillStatusLine(statusLine);
			}
		}
	}

	/**
	 * Each builder is initialized in its own scheduled Job. This method therefore returns at once,
	 * builders run off the calling thread in no set order, and one builder's failure does not stop
	 * the others.
	 */
	public void initializeActions()
	{
		if (menuBuilders == null)
		{
			return;	
		}
		if (actionsBuilt == false)
		{
			throw new IllegalStateException();	
		}
		for (int i = 0; i < menuBuilders.length; i++)
		{
			final IActionBuilder		builder;
			builder = menuBuilders[i];
			if (builder != null)
			{
				// Runs each builder's initialization in a background job.
				final class InitializeActionsJob
					extends Job
				{
					IActionBuilder builder = null;
					InitializeActionsJob(IActionBuilder builder)
					{
						super(""); //$NON-NLS-1$
						if (builder == null)
						{
							throw new IllegalArgumentException();	
						}
						this.builder = builder;
					}
					protected IStatus run(IProgressMonitor monitor)
					{
						builder.initializeActions();
						return Status.OK_STATUS;	
					}
				}
				Job							backgroundJob;
				backgroundJob = new InitializeActionsJob(builder);
				backgroundJob.schedule();
			}
		}
		return;	
	}
	
	protected IActionBarConfigurer getConfigurer()
	{
		return this.configurer;
	}
	
	/**
	 * Returns the live array rather than a copy, so changes to it affect later steps.
	 */
	public IActionBuilder[] getActionBuilders()
	{
		return menuBuilders;
	}
}
