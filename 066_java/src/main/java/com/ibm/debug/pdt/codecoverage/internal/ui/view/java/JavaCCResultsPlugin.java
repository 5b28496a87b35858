/*
 * Activator for the Java coverage results UI bundle. It keeps the running instance in a static
 * field between start and stop and offers static helpers that write statuses to the bundle's
 * platform log. It also fills the image registry when the registry is first requested. Base icons
 * are stored under their bundle paths, and four composite icons built from them are stored under
 * fixed keys, such as java_workspace_key, which the default Java location uses.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

@SuppressWarnings({ "restriction" })
public class JavaCCResultsPlugin extends AbstractUIPlugin {

	// Set in start and cleared in stop, so getDefault returns null outside that span.
	private static JavaCCResultsPlugin plugin;
	
	public JavaCCResultsPlugin() {
		super();
	}


	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui.view.java"; //$NON-NLS-1$
	
	// Resolved when the class loads, from the bundle whose id is PLUGIN_ID.
	private static ILog fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));

	public static JavaCCResultsPlugin getDefault() {
		return plugin;
	}


	public static final void log(int severity, String message) {
		fLog.log(new Status(severity, PLUGIN_ID, message));
	}
	
	public static final void log(int severity, String message, Throwable e) {
		fLog.log(new Status(severity, PLUGIN_ID, message, e));
	}
	
	// Plain messages are logged at INFO severity.
	public static final void log(String message) {
		fLog.log(new Status(IStatus.INFO, PLUGIN_ID, message));
	}
	
	// Errors are logged with the exception's own message as the status text, which can be null.
	public static final void log(Throwable e) {
		fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	// The icon path serves both as the bundle-relative file path and as the registry key.
	private void addImage(ImageRegistry reg, String iconPath) {
		reg.put(iconPath, imageDescriptorFromPlugin(PLUGIN_ID, iconPath));
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		addImage(reg, "icons/view16/report_viewer.png");
		addImage(reg, "icons/elcl16/html_pal.png");
		addImage(reg, "icons/view16/coverage_history.png");
		addImage(reg, "icons/obj16/local_location_obj.png");
		addImage(reg, "icons/obj16/workspace.png");
		addImage(reg, "icons/obj16/javaexp_ovr.png");
		addImage(reg, "icons/view16/junit.png");
		addImage(reg, "icons/view16/junit_small.png");
		
		// The Java workspace composite puts the Java overlay at the bottom left of the workspace
		// icon; createImage(false) returns null on failure, and then no key is stored.
		Image image = reg.get("icons/obj16/workspace.png");
		ImageDescriptor overlayDescriptor = reg.getDescriptor("icons/obj16/javaexp_ovr.png");
		DecorationOverlayIcon overlayImage = new DecorationOverlayIcon(image, overlayDescriptor, IDecoration.BOTTOM_LEFT);
		Image decorated = overlayImage.createImage(false);
		if (decorated != null) {
			reg.put("java_workspace_key", decorated);
		}
		image = reg.get("icons/obj16/workspace.png");
		overlayDescriptor = reg.getDescriptor("icons/view16/junit.png");
		// The JUnit workspace composite draws the JUnit icon as an underlay beneath the workspace
		// icon.
		overlayImage = new DecorationOverlayIcon(image, overlayDescriptor, IDecoration.UNDERLAY);
		decorated = overlayImage.createImage(false);
		if (decorated != null) {
			reg.put("junit_workspace_key", decorated);
		}

		// junit decoration on junit coverage icon (junit file)
		image = reg.get("icons/view16/coverage_history.png");
		overlayDescriptor = reg.getDescriptor("icons/view16/junit_small.png");
		overlayImage = new DecorationOverlayIcon(image, overlayDescriptor, IDecoration.BOTTOM_RIGHT);
		decorated = overlayImage.createImage(false);
		if (decorated != null) {
			// The key only names the composite in the registry; no file of that name is read.
			reg.put("icons/view16/junit_coverage_history.gif", decorated);
		}

		// junit decoration on workspace icon (junit directory)
		image = reg.get("icons/obj16/workspace.png");
		overlayDescriptor = reg.getDescriptor("icons/view16/junit_small.png");
		overlayImage = new DecorationOverlayIcon(image, overlayDescriptor, IDecoration.BOTTOM_RIGHT);
		decorated = overlayImage.createImage(false);
		if (decorated != null) {
			reg.put("icons/view16/junitdirectory_coverage_history.gif", decorated);
		}

	}	
}
