// Stand-in for the remote projects UI plug-in (outside code, not on any registry): its images and the adapting of
// selected elements to workspace resources. Made on first use, since no bundle of its own starts it.
package com.ibm.etools.systems.projects.ui;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ProjectsUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.systems.projects.ui"; //$NON-NLS-1$

	private static ProjectsUIPlugin plugin;

	public ProjectsUIPlugin() {
		plugin = this;
	}

	public static synchronized ProjectsUIPlugin getDefault() {
		if (plugin == null) new ProjectsUIPlugin();
		return plugin;
	}

	/** @return the image at the path of this plug-in's bundle, or null when the bundle or image is not there */
	public ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/** @return the workspace resource the element is or adapts to, or null */
	public static IResource adaptToResource(Object element) {
		return element == null ? null : Adapters.adapt(element, IResource.class);
	}
}
