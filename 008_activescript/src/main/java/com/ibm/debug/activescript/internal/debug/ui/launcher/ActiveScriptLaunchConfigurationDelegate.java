package com.ibm.debug.activescript.internal.debug.ui.launcher;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.swt.widgets.Display;

/**
 * <p>An implementation of <code>ILaunchConfigurationDelegate</code>, that
 * launches the Active Script debugger.
 */
public final class ActiveScriptLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {
	
	/**
	 * A fresh launcher replaces this field on every launch, so no state carries over between
	 * launches through the field.
	 */
	private ActiveScriptLauncher launcher;
	
	/**
	 * <p>Delegate the launch to the specific launcher depending on the configuration.
	 * 
	 * @param config launch configuration
	 * @param mode launch mode
	 * @param launch launch command
	 * @param monitor progress monitor
	 */ 
	public void launch(final ILaunchConfiguration config, String mode, final ILaunch launch, IProgressMonitor monitor) throws CoreException {
		if (monitor == null || !monitor.isCanceled()) {
			launcher = new ActiveScriptLauncher();
			// The launcher opens its dialogs itself, so it runs on the UI thread.
			Display.getDefault().syncExec(new Runnable() { public void run() { launcher.launch(config, launch); } });
		}
	}
}
