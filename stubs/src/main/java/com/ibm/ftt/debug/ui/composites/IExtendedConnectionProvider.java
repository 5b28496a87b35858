// Stand-in for the remote-system tools' IExtendedConnectionProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Takes over the connecting of a {@link RseConnectionsComposite}: the composite tells it of a
 * connection attempt and lets it connect.
 */
public interface IExtendedConnectionProvider {

	/** Connects, after the user asked to. */
	void handleConnect(SelectionEvent event);

	/** @return an error of the connection settings, or null */
	String validateConnection();

	/** @return whether the Connect button is enabled */
	boolean isConnectEnabled();

	/** Shows the state of the connection again. */
	void refresh();

	/** The monitor that shows connection attempts. */
	void setProgressMonitor(IProgressMonitor monitor);

	/** A connection attempt starts. */
	void notifyConnectionAttempt();

	/** A connection attempt failed. */
	void notifyConnectionError(Exception exception);
}
