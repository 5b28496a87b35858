package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * UI helpers of the tracepoint plug-in.
 */
public class TracepointUIUtils {

	/**
	 * Returns the shell of the active workbench window; when no window is active, that of the
	 * first window, else the display's active shell. Must be called in the UI thread.
	 */
	public static Shell getShell() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null) {
			IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
			if (windows.length > 0)
				window = windows[0];
		}
		if (window != null)
			return window.getShell();
		return Display.getDefault().getActiveShell();
	}

	private TracepointUIUtils() {
	}
}
