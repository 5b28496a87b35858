// Stand-in for the data tools' routine data project resources (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.util;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Loads the images of routine data projects, once each, from the resources that ship them.
 */
public class RoutineResourceLoader {

	public static final RoutineResourceLoader INSTANCE = new RoutineResourceLoader();

	private ImageRegistry registry;

	private RoutineResourceLoader() {
	}

	/**
	 * @param path the image's resource path, e.g. "com/ibm/datatools/project/dev/routines/icons/pl_sql_sp.gif"
	 * @return the image, or null when no resource has that path
	 */
	public synchronized Image queryImageFromRegistry(String path) {
		if (registry == null)
			registry = new ImageRegistry();
		Image image = registry.get(path);
		if (image == null && registry.getDescriptor(path) == null) {
			URL url = null;
			Bundle bundle = FrameworkUtil.getBundle(RoutineResourceLoader.class);
			if (bundle != null)
				url = bundle.getEntry(path);
			if (url == null)
				url = RoutineResourceLoader.class.getClassLoader().getResource(path);
			if (url == null)
				return null;
			registry.put(path, ImageDescriptor.createFromURL(url));
			image = registry.get(path);
		}
		return image;
	}
}
