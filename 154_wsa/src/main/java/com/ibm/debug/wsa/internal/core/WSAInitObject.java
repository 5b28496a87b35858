package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.extensions.java.IInitializationInfo;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Initialization info given to extension debug targets and Java debug target
 * wrappers: the launch, the target concerned and the application server version.
 */
public class WSAInitObject implements IInitializationInfo {

	private ILaunch fLaunch;
	private IDebugTarget fDebugTarget;
	private int fWASVersion;

	public WSAInitObject(ILaunch launch, IDebugTarget debugTarget, int wasVersion) {
		fLaunch = launch;
		fDebugTarget = debugTarget;
		fWASVersion = wasVersion;
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	/**
	 * @return the extension target being initialized, or the target a wrapper wraps
	 */
	public IDebugTarget getDebugTarget() {
		return fDebugTarget;
	}

	public int getWASVersion() {
		return fWASVersion;
	}
}
