// Stand-in for the IBM i subsystems' QSYSAbstractSubSystem (outside code, not on any registry): the base of the IBM i
// subsystems. It resolves filter strings one by one, connects on demand (an offline host refuses), and turns a failed
// listing into a message object shown in place of the results.
package com.ibm.etools.iseries.subsystems.qsys;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemMessageObject;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public abstract class QSYSAbstractSubSystem extends SubSystem {

	protected QSYSAbstractSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	public void initializeSubSystem(IProgressMonitor monitor) throws SystemMessageException {
	}

	public void uninitializeSubSystem(IProgressMonitor monitor) {
	}

	/** Resolves each filter string and returns all their results in order. */
	public Object[] internalResolveFilterStrings(String filterStrings[], IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		List<Object> results = new ArrayList<Object>();
		for (String filterString : filterStrings) {
			Object[] r = internalResolveFilterString(filterString, monitor);
			if (r != null) results.addAll(Arrays.asList(r));
		}
		return results.toArray();
	}

	public Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		return new Object[0];
	}

	/**
	 * Connects if not connected. An offline host cannot connect.
	 * @param promptForPassword whether sign-on may prompt (the connector's suppression still applies)
	 */
	public void verifyConnected(IProgressMonitor monitor, boolean promptForPassword) throws SystemMessageException {
		if (isConnected()) return;
		if (isOffline()) {
			throw new SystemMessageException(new SimpleSystemMessage(QSYSSubSystemPlugin.PLUGIN_ID, IStatus.ERROR,
					"Connection " + getHost().getAliasName() + " is offline.")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			connect(monitor, false);
		} catch (SystemMessageException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemMessageException(new SimpleSystemMessage(QSYSSubSystemPlugin.PLUGIN_ID, IStatus.ERROR, String.valueOf(e.getMessage())));
		}
	}

	/** @return the message object that stands for the failed listing of the filter string */
	protected SystemMessageObject processListRetrieveError(SystemMessageException e, String filterString) {
		return new SystemMessageObject(e.getMessage(), ISystemMessageObject.MSGTYPE_ERROR, filterString);
	}

	private volatile boolean fConnecting;

	/** True while a connect of this subsystem is under way. */
	public boolean isAlreadyConnecting() {
		return fConnecting;
	}

	public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception {
		fConnecting = true;
		try {
			super.connect(monitor, forcePrompt);
		} finally {
			fConnecting = false;
		}
	}
}
