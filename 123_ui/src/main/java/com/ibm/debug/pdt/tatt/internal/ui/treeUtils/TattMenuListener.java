package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

//====================================================================
/**
 * This class is an IMenuListener used to remove unwanted menu
 * items from menus in viewer.  They cannot be excluded using
 * commandExclusions because they do not exist when the plugin is
 * loaded.
 *
 */
public class TattMenuListener implements IMenuListener
{
//---------------------------------------
	public void menuAboutToShow(IMenuManager manager)
	{
		// Items are hidden rather than removed, so this runs on every show and catches
		// contributions added after the plugin loads.
		for (IContributionItem item : manager.getItems())
		{
			// Items without an id stay visible. The second id is matched by prefix, so every id
			// that extends it is hidden too.
			if (item.getId() != null 
					&& (item.getId().equals("com.ibm.xtools.umlviz.ui.VizMenu") //$NON-NLS-1$
							|| item.getId().startsWith("com.ibm.etools.sca.java.creation.ui.generateJAXWSInterface"))) { //$NON-NLS-1$
				item.setVisible(false);
			}
		}
	}
}
