/*
 * Carries the settings an application server debug target is created from, as a plain value
 * object. A constructor fixes all of them, and afterwards only the label and the inherited host
 * and port can be changed. The copy constructor turns any IWSADebugTargetInitInfo, such as one a
 * listener returned, into a separate object whose label can be changed without changing the
 * source.
 */
package com.ibm.debug.wsa;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;

/**
 * The values an application server debug target is created with.
 */
public class WSADebugTargetInitInfo extends WSAConnectionInfo implements IWSADebugTargetInitInfo {

	private ILaunch fLaunch;
	private IProcess fProcess;
	/**
	 * Null when there is no BSF port, as in the WSADebugPlugin overload without one.
	 */
	private String fBsfPort;
	private int fTimeout;
	private boolean fAllowTerminate;
	private boolean fAllowDisconnect;
	private String fLabel;
	private boolean fSuspended;
	/**
	 * 0 unknown, 2 version 5, 3 version 6 and later, negative for a server not of this kind, as
	 * WSADebugPlugin uses it.
	 */
	private int fWasVersion;

	public WSADebugTargetInitInfo(ILaunch launch, IProcess process, String host, String port,
			String bsfPort, int timeout, boolean allowTerminate, boolean allowDisconnect,
			String label, boolean isSuspended, int wasVersion) {
		super(host, port);
		fLaunch = launch;
		fProcess = process;
		fBsfPort = bsfPort;
		fTimeout = timeout;
		fAllowTerminate = allowTerminate;
		fAllowDisconnect = allowDisconnect;
		fLabel = label;
		fSuspended = isSuspended;
		fWasVersion = wasVersion;
	}

	/**
	 * Copies the values of another info.
	 */
	public WSADebugTargetInitInfo(IWSADebugTargetInitInfo info) {
		// Reads each value through the interface getters, so the copy refers to the same launch
		// and process objects.
		this(info.getLaunch(), info.getProcess(), info.getHost(), info.getPort(),
				info.getBsfPort(), info.getTimeout(), info.isAllowTerminate(),
				info.isAllowDisconnect(), info.getLabel(), info.isSuspended(),
				info.getWasVersion());
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	public IProcess getProcess() {
		return fProcess;
	}

	public String getBsfPort() {
		return fBsfPort;
	}

	public int getTimeout() {
		return fTimeout;
	}

	public boolean isAllowTerminate() {
		return fAllowTerminate;
	}

	public boolean isAllowDisconnect() {
		return fAllowDisconnect;
	}

	public String getLabel() {
		return fLabel;
	}

	public boolean isSuspended() {
		return fSuspended;
	}

	public int getWasVersion() {
		return fWasVersion;
	}

	public void setLabel(String label) {
		fLabel = label;
	}
}
