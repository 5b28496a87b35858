package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformConstants;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.PlatformUI;

/**
 * Builds the preference dialog of the debugger workbench from the preferences extension point:
 * when pages are listed there, only those top-level pages (with their sub-pages) stay in the
 * workbench preference dialog. With no page listed, the dialog is left as it is.
 */
public class WorkbenchPreferenceBuilder
{
	/**
	 * @return the ids of the preference pages listed in the preferences extension point
	 */
	public static String[] getPreferencePageIds()
	{
		ArrayList ids = new ArrayList();
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(PlatformConstants.PREFERENCE.ID);
		if (elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				IConfigurationElement element = elements[i];
				if (element == null || !PlatformConstants.PREFERENCE.NAME.equals(element.getName()))
					continue;
				String id = element.getAttribute(PlatformConstants.PREFERENCE.PAGE);
				if (id != null && !ids.contains(id))
					ids.add(id);
			}
		}
		return (String[]) ids.toArray(new String[ids.size()]);
	}

	/**
	 * Removes the top-level pages that are not listed from the workbench preference manager.
	 */
	public void build()
	{
		String[] ids = getPreferencePageIds();
		if (ids.length == 0)
			return;

		PreferenceManager manager = PlatformUI.getWorkbench().getPreferenceManager();
		if (manager == null)
			return;

		ArrayList keep = new ArrayList(java.util.Arrays.asList(ids));
		IPreferenceNode[] nodes = manager.getRootSubNodes();
		for (int i = 0; i < nodes.length; i++)
		{
			if (!keep.contains(nodes[i].getId()))
			{
				manager.remove(nodes[i]);
			}
		}
	}
}
