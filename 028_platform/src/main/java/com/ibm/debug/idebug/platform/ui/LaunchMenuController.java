package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformConstants;
import com.ibm.debug.idebug.platform.ui.actions.LaunchConfigurationTypeNotFoundException;
import com.ibm.debug.idebug.platform.ui.actions.ShowLaunchConfigurationDialogAction;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationListener;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Keeps the File > Saved menu of one window in step with the saved launch configurations: one
 * entry per configuration whose type has an entry in the File > New menu. The menu is rebuilt on
 * the UI thread whenever a configuration is added, changed or removed.
 */
public class LaunchMenuController implements ILaunchConfigurationListener
{
	protected FileMenuActionBuilder _builder = null;

	/**
	 * The configurations shown in the Saved menu, in menu order.
	 */
	protected ArrayList _launchConfigurations = new ArrayList();

	protected int _count = 0;

	public LaunchMenuController(FileMenuActionBuilder builder) throws IllegalArgumentException
	{
		if (builder == null)
		{
			throw new IllegalArgumentException();
		}
		_builder = builder;
		scheduleRefresh();
	}

	/**
	 * @return the configurations listed in the Saved menu
	 */
	public synchronized ILaunchConfiguration[] getLaunchConfigurations()
	{
		return (ILaunchConfiguration[]) _launchConfigurations.toArray(new ILaunchConfiguration[_launchConfigurations.size()]);
	}

	public void launchConfigurationAdded(ILaunchConfiguration configuration)
	{
		scheduleRefresh();
	}

	public void launchConfigurationChanged(ILaunchConfiguration configuration)
	{
		// Working copies are not saved configurations, so only saved changes matter.
		if (configuration != null && !configuration.isWorkingCopy())
		{
			scheduleRefresh();
		}
	}

	public void launchConfigurationRemoved(ILaunchConfiguration configuration)
	{
		scheduleRefresh();
	}

	/**
	 * The menus may only be changed on the UI thread; the listener is called on any thread.
	 */
	protected void scheduleRefresh()
	{
		if (!PlatformUI.isWorkbenchRunning())
		{
			return;
		}
		Display display = PlatformUI.getWorkbench().getDisplay();
		if (display == null || display.isDisposed())
		{
			return;
		}
		display.asyncExec(new Runnable()
		{
			public void run()
			{
				refresh();
			}
		});
	}

	/**
	 * @return the launch configuration types that have an entry in the New menu
	 */
	protected ILaunchConfigurationType[] getLaunchTypes()
	{
		ArrayList types = new ArrayList();
		for (int i = 0; i < _builder._launchActions.size(); i++)
		{
			Object element = _builder._launchActions.get(i);
			if (element instanceof ShowLaunchConfigurationDialogAction)
			{
				ILaunchConfigurationType type = ((ShowLaunchConfigurationDialogAction) element).getLaunchConfigType();
				if (type != null && !types.contains(type))
				{
					types.add(type);
				}
			}
		}
		return (ILaunchConfigurationType[]) types.toArray(new ILaunchConfigurationType[types.size()]);
	}

	/**
	 * Rebuilds the Saved menu from the launch manager and shows it only when it has entries.
	 */
	public void refresh()
	{
		ArrayList configurations = new ArrayList();
		ArrayList actions = new ArrayList();
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType[] types = getLaunchTypes();
		for (int i = 0; i < types.length; i++)
		{
			ILaunchConfiguration[] list;
			try
			{
				list = manager.getLaunchConfigurations(types[i]);
			}
			catch (CoreException e)
			{
				continue;
			}
			for (int j = 0; j < list.length; j++)
			{
				try
				{
					ShowLaunchConfigurationDialogAction action = new ShowLaunchConfigurationDialogAction(list[j]);
					action.setId(new StringBuffer(PlatformConstants.ID_ACTION_SHOW_SAVED_LAUNCH_MENU_ITEM)
						.append(_count++).toString());
					actions.add(action);
					configurations.add(list[j]);
				}
				catch (IllegalArgumentException e)
				{
					continue;
				}
				catch (LaunchConfigurationTypeNotFoundException e)
				{
					continue;
				}
			}
		}

		synchronized (this)
		{
			_launchConfigurations = configurations;
		}

		_builder._savedMenu.removeAll();
		_builder.setupMenu(_builder._menu, _builder._savedMenu);
		for (int i = 0; i < actions.size(); i++)
		{
			_builder._savedMenu.appendToGroup(PlatformConstants.ID_MENUGROUP_START, (ShowLaunchConfigurationDialogAction) actions.get(i));
		}
		_builder.setSavedMenuVisible(!actions.isEmpty());
		if (_builder._savedMenu.getParent() != null)
		{
			_builder._savedMenu.getParent().markDirty();
		}
	}
}
