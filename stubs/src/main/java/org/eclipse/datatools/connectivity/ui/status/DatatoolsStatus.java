// Stand-in for the data tools' connectivity UI status (outside product, not on any registry): only the members this program calls.
package org.eclipse.datatools.connectivity.ui.status;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.IConnectionProfile;

/**
 * An error status about a connection profile and its connection, with a name that tells the
 * status handlers which kind of problem it reports.
 */
public class DatatoolsStatus extends Status {

	private final IConnectionProfile profile;
	private final IConnection connection;
	private String name;

	public DatatoolsStatus(int severity, String pluginId, Throwable exception, IConnectionProfile profile,
			IConnection connection) {
		super(severity, pluginId, IStatus.OK, exception == null ? "" : String.valueOf(exception.getMessage()), exception); //$NON-NLS-1$
		this.profile = profile;
		this.connection = connection;
	}

	public IConnectionProfile getConnectionProfile() {
		return profile;
	}

	public IConnection getConnection() {
		return connection;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
