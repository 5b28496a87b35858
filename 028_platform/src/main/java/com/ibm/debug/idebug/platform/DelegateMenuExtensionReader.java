package com.ibm.debug.idebug.platform;

import com.ibm.debug.idebug.platform.ui.DelegateMenuDescriptor;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * This class parses the view context menus extension point: one descriptor per view, saying
 * whether the view gets a delegate menu in the main menu bar and which command each of the
 * view's actions is bound to.
 */
public class DelegateMenuExtensionReader
{
	/**
	 * Reads the view context menu contributions. A view menu is visible unless its visible
	 * attribute is given and is not "true". Each command registration maps an action id of the
	 * view to a command id. Elements without a view id are skipped.
	 * 
	 * @return array of descriptors, never null
	 */
	public static DelegateMenuDescriptor[] getDelegateMenus()
	{
		ArrayList menus = new ArrayList();
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(PlatformConstants.DELEGATEMENUS.ID);
		if (elements == null)
			return new DelegateMenuDescriptor[0];

		for (int i = 0; i < elements.length; i++)
		{
			IConfigurationElement element = elements[i];
			if (element == null || !PlatformConstants.DELEGATEMENUS.DELEGATEMENU.NAME.equals(element.getName()))
				continue;
			String viewId = element.getAttribute(PlatformConstants.DELEGATEMENUS.DELEGATEMENU.ID);
			if (viewId == null)
				continue;

			DelegateMenuDescriptor descriptor = new DelegateMenuDescriptor(viewId);
			String visible = element.getAttribute(PlatformConstants.DELEGATEMENUS.DELEGATEMENU.HIDDEN);
			if (visible != null)
				descriptor.setVisible(PlatformConstants.ATTRIB_VALUE_TRUE.equalsIgnoreCase(visible.trim()));

			Hashtable commands = new Hashtable();
			IConfigurationElement[] registrations = element.getChildren(PlatformConstants.DELEGATEMENUS.COMMANDREGISTRATION.NAME);
			for (int j = 0; j < registrations.length; j++)
			{
				String actionId = registrations[j].getAttribute(PlatformConstants.DELEGATEMENUS.COMMANDREGISTRATION.ACTIONID);
				String commandId = registrations[j].getAttribute(PlatformConstants.DELEGATEMENUS.COMMANDREGISTRATION.COMMANDID);
				if (actionId != null && commandId != null)
					commands.put(actionId, commandId);
			}
			descriptor.setCommands(commands);
			menus.add(descriptor);
		}
		return (DelegateMenuDescriptor[]) menus.toArray(new DelegateMenuDescriptor[menus.size()]);
	}
}
