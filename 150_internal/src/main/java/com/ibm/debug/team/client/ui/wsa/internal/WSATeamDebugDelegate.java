/*
 * Adapts the generic Java team debug delegate to application-server attach launches. It creates
 * server debug targets and publishes a Java target's server version to the team session. It also
 * copies a session's version back into a launch configuration attribute, which createDebugTarget
 * later reads with the same key.
 */
package com.ibm.debug.team.client.ui.wsa.internal;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.jdt.AbstractJavaTeamDebugDelegate;
import com.ibm.debug.team.client.ui.jdt.JavaDebugSession;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;

public class WSATeamDebugDelegate extends AbstractJavaTeamDebugDelegate {

	protected String getLaunchConfigurationTypeId() {
		return "com.ibm.debug.wsa.ApplicationServerAttach"; //$NON-NLS-1$
	}

	protected IDebugTarget createDebugTarget(ILaunch launch, IProcess process, 
			String host, String port, int timeout, boolean allowTerminate, boolean allowDisconnect, boolean resume, String label, boolean team, String modelId) throws CoreException {

		String processName = label;
		if (processName != null) {
			processName = decorateDebugTargetLabel(processName, team);
		}
		// The version defaults to 0 when the configuration lacks the attribute. This is the same
		// key that setLaunchConfigurationAttributes writes.
		int version = launch.getLaunchConfiguration().getAttribute("com.ibm.debug.wsa.attr_was_version", 0); //$NON-NLS-1$

		IDebugTarget target = null;
		// The resume flag only chooses which factory builds the target, and both calls pass false
		// in the position after the label.
		if (resume) {
			target = WSADebugPlugin.createWSADebugTarget(launch, process, host, port, timeout, allowTerminate, allowDisconnect, processName, false, version);
		} else {
			target = WSAJavaDebugTarget.createWSAJavaDebugTarget(launch, process, host, port, null, timeout, allowTerminate, allowDisconnect, processName, false, version, false);
		}
		
		return target;
	}

	protected void setDebugSessionAttributesForDebugTarget(
			ITeamDebugClientLibrary lib, EDebugSession session, IDebugTarget iDebugTarget) throws TeamRepositoryException {
		
		// Only WSAJavaDebugTarget instances publish a version. Any other target adds no session
		// attribute.
		if (iDebugTarget instanceof WSAJavaDebugTarget) {
			WSAJavaDebugTarget wsaDebugTarget = (WSAJavaDebugTarget) iDebugTarget;
			int version = wsaDebugTarget.getWASVersion();
			EDebugAttribute attribute = TeamDebugUIUtil.createAttribute(ITeamWSAConstants.ATTR_WAS_VERSION, String.valueOf(version));
			lib.setAttribute(session.getId(), -1, attribute);
		}
	}
	
	@Override
	protected void setLaunchConfigurationAttributes(JavaDebugSession javaSession, ILaunchConfigurationWorkingCopy lc, boolean addZipToSourceLookup) {
		super.setLaunchConfigurationAttributes(javaSession, lc, addZipToSourceLookup);
		
		// get the version and set the attribute
		String verAttr = javaSession.getAttributeValue(ITeamWSAConstants.ATTR_WAS_VERSION);
		int version = 0;
		// Missing, empty or non-numeric values all leave the version at 0, so "7" gives 7 and
		// "abc" gives 0.
		if (verAttr != null && verAttr.length() > 0) {
			try {
				version = Integer.parseInt(verAttr);
			} catch (NumberFormatException nfe) {}
		}
		lc.setAttribute("com.ibm.debug.wsa.attr_was_version", version); //$NON-NLS-1$
	}

	/**
	 * Returns 1 when there is more than one process and 0 otherwise, including for an empty array.
	 */
	protected int getPreferredProcessID(IProcess[] processes) {
		if (processes.length > 1) {
			return 1;
		} else {
			return 0;
		}
	}
}
