/*
 * Launch delegate that reads an integer "Key" attribute and, when it is not negative, passes it to
 * IncomingConnectionHandler. It then attaches a placeholder process and removes the launch from
 * the launch manager.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.daemon.IDaemonSupport;
import com.ibm.debug.team.client.ui.internal.base.DummyProcess;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class TeamDebugLaunchDelegate implements ILaunchConfigurationDelegate, IDaemonSupport {

	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {

		// A default of -1 means a configuration without a key skips connection handling.
		int key = config.getAttribute("Key", -1); //$NON-NLS-1$
		if (key >= 0) {
			IncomingConnectionHandler handler = new IncomingConnectionHandler();
			handler.handleIncomingConnection(key);
		}
		launch.addProcess(new DummyProcess(launch));
		DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
	}

}
