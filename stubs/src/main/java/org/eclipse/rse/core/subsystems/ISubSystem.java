// Stand-in for the Remote System Explorer's ISubSystem (outside code, not on any registry): one service area (files, commands, objects) of a host.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public interface ISubSystem extends IAdaptable {

	IHost getHost();

	String getName();

	String getConfigurationId();

	ISubSystemConfiguration getSubSystemConfiguration();

	IConnectorService getConnectorService();

	/** The user id the subsystem connects with. */
	String getUserId();

	boolean isConnected();

	boolean isOffline();

	void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception;

	/** Connects in a background job and tells the callback (if any) the outcome. */
	default void connect(boolean forcePrompt, org.eclipse.rse.core.model.IRSECallback callback) throws Exception {
		org.eclipse.core.runtime.jobs.Job job = new org.eclipse.core.runtime.jobs.Job("Connecting " + getName()) { //$NON-NLS-1$
			@Override
			protected org.eclipse.core.runtime.IStatus run(IProgressMonitor monitor) {
				org.eclipse.core.runtime.IStatus status;
				try {
					connect(monitor, forcePrompt);
					status = org.eclipse.core.runtime.Status.OK_STATUS;
				} catch (Exception e) {
					status = new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, "org.eclipse.rse.core", e.getMessage(), e); //$NON-NLS-1$
				}
				if (callback != null) callback.done(status, null);
				return status;
			}
		};
		job.schedule();
	}

	void disconnect() throws Exception;
}
