// Stand-in for the line-level coverage library's UI plug-in (outside product, not on any registry): images resolved from the code coverage UI bundle (064's com.ibm.debug.pdt.codecoverage.ui), which holds the images its callers name, logging to the platform log.
package com.ibm.rational.llc.internal.ui;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public final class CoverageUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.llc.ui"; //$NON-NLS-1$

	private static final CoverageUIPlugin INSTANCE = new CoverageUIPlugin();

	private ImageRegistry fImages;

	private CoverageUIPlugin() {
	}

	public static CoverageUIPlugin getInstance() {
		return INSTANCE;
	}

	/** The descriptor of an image of the code coverage UI bundle; a path that is not there gives the missing image. */
	public static ImageDescriptor getImageDescriptor(String path) {
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.ui"); //$NON-NLS-1$
		URL url = bundle == null ? null : FileLocator.find(bundle, new Path(path), null);
		return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
	}

	/** The image of a path, made once and kept until the display goes. */
	public static synchronized Image getImage(String path) {
		CoverageUIPlugin plugin = getInstance();
		if (plugin.fImages == null)
			plugin.fImages = new ImageRegistry(Display.getDefault());
		Image image = plugin.fImages.get(path);
		if (image == null) {
			plugin.fImages.put(path, getImageDescriptor(path));
			image = plugin.fImages.get(path);
		}
		return image;
	}

	public void log(Throwable e) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage() == null ? e.toString() : e.getMessage(), e));
	}

	public void log(IStatus status) {
		Bundle bundle = FrameworkUtil.getBundle(CoverageUIPlugin.class);
		if (bundle != null)
			Platform.getLog(bundle).log(status);
		else
			System.err.println(status);
	}
}
