package com.ibm.debug.activescript.internal.debug.ui.launcher;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.swt.widgets.Display;

/**
 * Delegate which launches a configuration through a script host launcher
 */
public final class ScriptHostLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {

	private ScriptHostLauncher launcher;

	public ScriptHostLaunchConfigurationDelegate() {
	}

	public void launch(final ILaunchConfiguration configuration, String mode, final ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// The launch runs unless it was cancelled.
		if (monitor == null || !monitor.isCanceled()) {
			launcher = new ScriptHostLauncher();
			// The launcher opens its dialogs itself, so it runs on the UI thread.
			Display.getDefault().syncExec(new Runnable() { public void run() { launcher.launch(configuration, launch); } });
		}
	}
}
