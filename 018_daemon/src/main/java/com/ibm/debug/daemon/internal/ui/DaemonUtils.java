package com.ibm.debug.daemon.internal.ui;

import java.io.IOException;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Helpers of the debug daemon user interface.
 */
public class DaemonUtils {

	/** The key of the key store password in secure storage */
	private static final String KEYSTORE_PASSWORD = "KeyStorePassword"; //$NON-NLS-1$

	private static final String ICON_PATH = "icons/"; //$NON-NLS-1$

	/**
	 * Returns the display of the user interface thread.
	 */
	public static Display getDisplay() {
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		return display;
	}

	/**
	 * Returns the shell of the active workbench window, else of the first window, else null.
	 */
	public static Shell getShell() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null) {
			IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
			if (windows.length > 0) {
				window = windows[0];
			}
		}
		return (window == null) ? null : window.getShell();
	}

	/**
	 * Returns the image of the icon at the path under the plug-in's icons folder,
	 * e.g. "full/elcl16/lstnrenabled_tsk.gif".
	 */
	public static ImageDescriptor getImageDescriptor(String relativePath) {
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(DebugDaemonPlugin.PLUGIN_ID, ICON_PATH + relativePath);
		return (descriptor == null) ? ImageDescriptor.getMissingImageDescriptor() : descriptor;
	}

	/**
	 * Returns the key store password kept in the secure preferences, or "" if there is none or it
	 * cannot be read.
	 */
	public static String getPasswordFromSecureStorage(ISecurePreferences securePreferences) {
		if (securePreferences == null) {
			return ""; //$NON-NLS-1$
		}
		try {
			return securePreferences.get(KEYSTORE_PASSWORD, ""); //$NON-NLS-1$
		} catch (StorageException e) {
			DebugDaemonPlugin.log("Problem reading the key store password", e); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Keeps the key store password, encrypted, in the secure preferences.
	 */
	public static void addPasswordToSecureStorage(ISecurePreferences securePreferences, String password) {
		if (securePreferences == null) {
			return;
		}
		try {
			securePreferences.put(KEYSTORE_PASSWORD, (password == null) ? "" : password, true); //$NON-NLS-1$
			securePreferences.flush();
		} catch (StorageException e) {
			DebugDaemonPlugin.log("Problem saving the key store password", e); //$NON-NLS-1$
		} catch (IOException e) {
			DebugDaemonPlugin.log("Problem saving the key store password", e); //$NON-NLS-1$
		}
	}
}
