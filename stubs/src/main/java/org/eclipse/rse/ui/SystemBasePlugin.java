// Stand-in for the Remote System Explorer's SystemBasePlugin (outside code, not on any registry): a UI plug-in base with a logger, message-file loading and workbench helpers.
package org.eclipse.rse.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.logging.Logger;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public abstract class SystemBasePlugin extends AbstractUIPlugin {

	private static SystemBasePlugin baseInst;
	private Logger logger;

	public SystemBasePlugin() {
		baseInst = this;
	}

	public static SystemBasePlugin getBaseDefault() {
		return baseInst;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		initializeImageRegistry();
	}

	/** Called on start; subclasses put their images here. */
	protected abstract void initializeImageRegistry();

	public Logger getLogger() {
		if (logger == null) {
			Bundle bundle = getBundle();
			ILog log = bundle != null ? Platform.getLog(bundle) : null;
			logger = new Logger(log, bundle != null ? bundle.getSymbolicName() : getClass().getName());
		}
		return logger;
	}

	/** Loads an RSE message file (XML) from the bundle's root, or answers null when it is absent. */
	protected SystemMessageFile loadMessageFile(Bundle bundle, String fileName) {
		if (bundle == null) return null;
		URL url = bundle.getEntry(fileName);
		if (url == null) url = bundle.getEntry("/" + fileName); //$NON-NLS-1$
		if (url == null) return null;
		try (InputStream in = url.openStream()) {
			return new SystemMessageFile(fileName, in);
		} catch (IOException e) {
			getLogger().logError("Cannot load message file " + fileName, e); //$NON-NLS-1$
			return null;
		}
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		if (!PlatformUI.isWorkbenchRunning()) return null;
		IWorkbench wb = PlatformUI.getWorkbench();
		return wb.getActiveWorkbenchWindow();
	}

	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window != null ? window.getShell() : null;
	}

	public static void logInfo(String message) {
		if (baseInst != null) baseInst.getLogger().logInfo(message);
	}

	public static void logWarning(String message) {
		if (baseInst != null) baseInst.getLogger().logWarning(message);
	}

	public static void logError(String message) {
		logError(message, null);
	}

	public static void logError(String message, Throwable ex) {
		if (baseInst != null) baseInst.getLogger().logError(message, ex);
	}

	/** @return the workspace of the running workbench */
	public static org.eclipse.core.resources.IWorkspace getWorkspace() {
		return org.eclipse.core.resources.ResourcesPlugin.getWorkspace();
	}

	/** @return the symbolic name of this plug-in's bundle */
	public String getSymbolicName() {
		return getBundle().getSymbolicName();
	}
}
