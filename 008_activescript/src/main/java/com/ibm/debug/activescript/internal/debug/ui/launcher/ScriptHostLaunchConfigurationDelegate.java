package com.ibm.debug.activescript.internal.debug.ui.launcher;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

/**
 * Delegate which launches a configuration through a script host launcher
 */
public final class ScriptHostLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {

	private ScriptHostLauncher launcher;

	public ScriptHostLaunchConfigurationDelegate() {
	}

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// The launch runs only when no progress monitor is passed; when a monitor is given, this
		// method does nothing.
		if (monitor == null) {
			launcher = new ScriptHostLauncher();
			launcher.launch(configuration, launch);
		}
	}
}
