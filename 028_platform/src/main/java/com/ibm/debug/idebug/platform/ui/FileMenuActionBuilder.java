/*
 * Builds the File menu of a workbench window on top of the shared menu builder base. buildActions
 * collects standard workbench actions and one launch-configuration dialog action for each usable
 * entry of the launchConfigurations extension point, binding an action to its command when the
 * entry names a defined command. fillMenuBar places New and Saved submenus ahead of the start
 * group and fills New with those launch actions, hiding both submenus when there are none.
 * initializeActions registers a launch menu controller for launch configuration changes and
 * unregisters it once this builder's window closes.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformPluginMessages;
import com.ibm.debug.idebug.platform.ui.actions.LaunchConfigurationTypeNotFoundException;
import com.ibm.debug.idebug.platform.ui.actions.ShowLaunchConfigurationDialogAction;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class FileMenuActionBuilder
	extends AbstractMenuActionBuilder
{
	/**
	 * New submenu. fillMenuBar fills it with the launch actions, and setNewMenuVisible toggles it.
	 */
	protected	MenuManager					_newMenu			= null;
	protected	MenuManager					_savedMenu			= null;
	/**
	 * Launch-configuration dialog actions gathered by buildActions, in the order the extension
	 * point returns its elements, and read by fillMenuBar.
	 */
	protected	ArrayList					_launchActions		= null;
	protected	LaunchMenuController		_controller			= null;
	/**
	 * Set by buildActions. It must be set before initializeActions runs, or the close listener can
	 * never match it and never unregisters.
	 */
	private		IWorkbenchWindow			_window				= null;
	
	/**
	 * Service interfaces looked up once by name and cached for later getAdapter calls.
	 */
	static Class commandServiceClass;
	static Class handlerServiceClass;

	public FileMenuActionBuilder() 
	{
		super(PlatformPluginMessages.FileMenuActionBuilder_fileMenuLabel, "menu.file", "com.ibm.debug.idebug.platform.file.", "menu.group.start"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		_newMenu		= new MenuManager(PlatformPluginMessages.FileMenuActionBuilder_fileNewMenuLabel, "menu.file.new");		//$NON-NLS-1$ //$NON-NLS-2$
		_savedMenu		= new MenuManager(PlatformPluginMessages.FileMenuActionBuilder_fileSavedMenuLabel, "menu.file.saved");	//$NON-NLS-1$ //$NON-NLS-2$
		_launchActions	= new ArrayList();
	}
	
	public void buildActions(IWorkbenchWindow window, IActionBarConfigurer configurer)
	{
		super.buildActions(window, configurer);
		_window = window;
		// Appended after super.buildActions, so these follow whatever the base builder already put
		// in the start and end lists.
		_startActions.add(new Separator());
		_startActions.add(buildWorkbenchAction(window, ActionFactory.CLOSE));
		_startActions.add(buildWorkbenchAction(window, ActionFactory.CLOSE_ALL));		
		_startActions.add(buildWorkbenchAction(window, ActionFactory.PRINT));						
		_startActions.add(new Separator());
		_startActions.add(buildWorkbenchAction(window, ActionFactory.PREFERENCES));	

		_endActions.add(new Separator());
		_endActions.add(buildWorkbenchAction(window, ActionFactory.QUIT));
		
		IExtensionRegistry	extensionRegistry;
		extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint	extensionPoint;
		// A missing extension point or element array ends the method here, leaving only the
		// standard actions and an empty launch action list.
		extensionPoint = extensionRegistry.getExtensionPoint("com.ibm.debug.idebug.platform.launchConfigurations"); //$NON-NLS-1$
		if (extensionPoint == null)
		{
			return;	
		}
		IConfigurationElement[]	elements;	
		elements = extensionPoint.getConfigurationElements();	
		if (elements == null)
		{
			return;	
		}
		for (int i = 0; i < elements.length; i++)
		{
			IConfigurationElement		element;
			element = elements[i];
			if (element != null)
			{
				String						definitionId;
				definitionId = element.getAttribute("definitionId"); //$NON-NLS-1$
				
				String						typeId;
				typeId = element.getAttribute("type");	//$NON-NLS-1$
				// Entries without a type attribute are skipped, while definitionId is optional.
				if (typeId == null)
				{
					continue;	
				}
				ShowLaunchConfigurationDialogAction	action;
				action = null;
				try
				{
					// An IllegalArgumentException or LaunchConfigurationTypeNotFoundException from
					// this block skips the entry, so no action is added for it.
					action = new ShowLaunchConfigurationDialogAction(typeId);
					action.setId(typeId);
					if (definitionId != null)
					{
						IWorkbench	workbench;
						workbench = PlatformUI.getWorkbench();
						ICommandService comandService;
						Class newClass = (commandServiceClass == null)
							? (commandServiceClass = findClass("org.eclipse.ui.commands.ICommandService")) //$NON-NLS-1$
							: commandServiceClass;
						comandService = (ICommandService)workbench.getAdapter(newClass);
						// Binding happens only for a command id the command service already
						// defines. The action takes it as its definition id, and an ActionHandler
						// wrapping the action is activated for it, so running the command runs the
						// action.
						if (comandService != null &&
							comandService.getDefinedCommandIds().contains(definitionId))
						{
							action.setActionDefinitionId(definitionId);
							IWorkbench			workbench1;
							workbench1 = PlatformUI.getWorkbench();
							IHandlerService		handlerService;
							Class newClass1 = (handlerServiceClass == null)
								? (handlerServiceClass = findClass("org.eclipse.ui.handlers.IHandlerService")) //$NON-NLS-1$
								: handlerServiceClass;
							handlerService = (IHandlerService)workbench1.getAdapter(newClass1);
							if (handlerService != null)
							{
								handlerService.activateHandler(definitionId, new ActionHandler(action));
							}
						}
					}
					_launchActions.add(action);
				}
				catch (IllegalArgumentException exception)
				{
					continue;
				}
				catch (LaunchConfigurationTypeNotFoundException exception)
				{
					continue;
				}
			}
		}
		return;	
	}
	
	public void fillCoolBar(ICoolBarManager coolbar)
	{
		super.fillCoolBar(coolbar);
	}
	
	/**
	 * Both submenus go before the start group, New first and then Saved. With at least one launch
	 * action, each action is appended to New's start group, and appendToGroup needs that group to
	 * exist in _newMenu. With no launch actions, both submenus are hidden instead.
	 */
	public void fillMenuBar(IMenuManager menubar)
	{
		super.fillMenuBar(menubar);
		setupMenu(_menu, _newMenu);
		_menu.insertBefore("menu.group.start", _newMenu);	//$NON-NLS-1$
		setupMenu(_menu, _savedMenu);
		_menu.insertBefore("menu.group.start", _savedMenu);	//$NON-NLS-1$
		if (_launchActions.size() != 0)
		{
			Iterator	i;
			i = _launchActions.iterator();
			while (i.hasNext())
			{
				Object	element;
				element = i.next();
				if (element != null &&
					element instanceof IAction)
				{
					_newMenu.appendToGroup("menu.group.start", (IAction)element); //$NON-NLS-1$
				}
			}
			return;
		}
		setNewMenuVisible(false);
		setSavedMenuVisible(false);
	}

	public void fillStatusLine(IStatusLineManager statusline)
	{
		super.fillStatusLine(statusline);
	}
	
	/**
	 * Runs from the advisor's background job after buildActions. Any exception ends the method
	 * quietly, so whatever registration had not yet happened is skipped.
	 */
	public void initializeActions()
	{
		super.initializeActions();
		try
		{
			_controller = new LaunchMenuController(this);
			DebugPlugin.getDefault().getLaunchManager().addLaunchConfigurationListener(_controller);
			final LaunchMenuController controller = _controller;
			PlatformUI.getWorkbench().addWindowListener(new IWindowListener()
			{
				public void windowActivated(IWorkbenchWindow w) {}
				public void windowDeactivated(IWorkbenchWindow w) {}
				public void windowOpened(IWorkbenchWindow w) {}
				// Only the closing of this builder's own window removes the controller and this
				// listener, so other windows closing leave both in place.
				public void windowClosed(IWorkbenchWindow w)
				{
					if (w != null && w == _window)
					{
						DebugPlugin.getDefault().getLaunchManager().removeLaunchConfigurationListener(controller);
						PlatformUI.getWorkbench().removeWindowListener(this);
					}
				}
			});
		}
		catch (Exception exception1)
		{
			return;
		}
	}

	public boolean isNewMenuVisible()
	{
		return _newMenu.isVisible();
	}

	/**
	 * markDirty makes the submenu rebuild on its next update, so the new visibility shows.
	 */
	public void setNewMenuVisible(boolean visible)
	{
		_newMenu.setVisible(visible);
		_newMenu.markDirty();
		return;
	}

	public boolean isSavedMenuVisible()
	{
		return _savedMenu.isVisible();
	}

	public void setSavedMenuVisible(boolean visible)
	{
		_savedMenu.setVisible(visible);
		_savedMenu.markDirty();
		return;
	}

	/**
	 * Loads the named class, turning a missing class into a NoClassDefFoundError.
	 */
	static  Class findClass(String s) {
		try {
		   return java.lang.Class.forName(s);
		} catch (ClassNotFoundException ex) {
		   throw new NoClassDefFoundError(ex.getMessage());
		}
	}


}
