// Stand-in for the data tools' routines plug-in RoutinesPlugin (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Images of the routines plug-in.
 */
public class RoutinesPlugin {

	private static RoutinesPlugin plugin;

	public static synchronized RoutinesPlugin getDefault() {
		if (plugin == null)
			plugin = new RoutinesPlugin();
		return plugin;
	}

	/**
	 * @param name the image name; "debug" is the debug action's image
	 * @return the image, or null when there is none of that name
	 */
	public ImageDescriptor getImageDescriptor(String name) {
		if ("debug".equals(name)) //$NON-NLS-1$
			return DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_ACT_DEBUG);
		return null;
	}
}
