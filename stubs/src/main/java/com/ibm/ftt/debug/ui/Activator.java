// Stand-in for the remote-system tools' debug UI plug-in (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in of the remote debug launch tabs: it holds their images. When it is not started as a
 * bundle, one instance is made on first use.
 */
public class Activator extends AbstractUIPlugin {

	private static Activator fDefault;

	public Activator() {
		fDefault = this;
	}

	public static synchronized Activator getDefault() {
		if (fDefault == null)
			new Activator();
		return fDefault;
	}

	/** Logs the failure in the plug-in's log; without a running bundle, on the error stream. */
	public static void log(Throwable e) {
		if (getDefault().getBundle() == null) {
			e.printStackTrace();
			return;
		}
		getDefault().getLog().log(new Status(IStatus.ERROR, getDefault().getBundle().getSymbolicName(), e.getMessage(), e));
	}
}
