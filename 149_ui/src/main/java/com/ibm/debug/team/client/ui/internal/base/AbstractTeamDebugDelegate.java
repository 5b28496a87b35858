package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.BaseTransferWizard;
import com.ibm.debug.team.client.ui.ITeamDebugDelegate;
import com.ibm.debug.team.client.ui.internal.ITeamDebugUIConstants;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IPersistableSourceLocator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * What the team debug delegates of all debug models share: the team attributes kept on a launch,
 * making launches, and the transfer settings wizard.
 */
public abstract class AbstractTeamDebugDelegate implements ITeamDebugDelegate {

	public static final String ATTR_COMMENT = "comment.name"; //$NON-NLS-1$

	protected String getModelId(IDebugTarget target) {
		return target.getModelIdentifier();
	}

	/**
	 * Records on the launch which team debug session it belongs to: the original configuration
	 * name, the session id, the repository and the debug service's host and port.
	 */
	protected void setTeamAttributes(ILaunch launch, String originalName, String debugSessionId, String repositoryURI,
			String serviceHost, int servicePort) {
		launch.setAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_ORIG_CONFIG_NAME, originalName);
		launch.setAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_DEBUG_SESSION_ID, debugSessionId);
		launch.setAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_TEAM_REPOSITORY_URI, repositoryURI);
		launch.setAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_HOST, serviceHost);
		launch.setAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_PORT, String.valueOf(servicePort));
	}

	protected String getHost(ILaunch launch) {
		return launch.getAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_HOST);
	}

	/**
	 * The debug service's port recorded on the launch, or -1 if none is.
	 */
	protected int getPort(ILaunch launch) {
		String port = launch.getAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_PORT);
		try {
			return port == null ? -1 : Integer.parseInt(port);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Makes a debug launch for the configuration and adds it to the launch manager. If that fails,
	 * the error is logged with the given message and null is returned.
	 */
	protected ILaunch createLaunch(ILaunchConfiguration config, String errorMessage) {
		try {
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			IPersistableSourceLocator locator = null;
			String locatorId = config.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, config.getType().getSourceLocatorId());
			if (locatorId != null) {
				locator = manager.newSourceLocator(locatorId);
				String memento = config.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, (String) null);
				if (memento == null) {
					locator.initializeDefaults(config);
				} else {
					locator.initializeFromMemento(memento);
				}
			}
			ILaunch launch = new Launch(config, ILaunchManager.DEBUG_MODE, locator);
			manager.addLaunch(launch);
			return launch;
		} catch (CoreException e) {
			TeamDebugUIUtil.logError(errorMessage);
			TeamDebugUIUtil.logError(e);
			return null;
		}
	}

	/**
	 * Stores the comment for the receiver of the debug session on the server.
	 */
	protected void saveComment(String comment, String debugSessionId, ITeamDebugClientLibrary library)
			throws TeamRepositoryException {
		if (comment != null) {
			library.setAttribute(debugSessionId, -1, TeamDebugUIUtil.createAttribute(ATTR_COMMENT, comment));
		}
	}

	/**
	 * The wizard that asks what goes with a transferred debug session.
	 */
	protected BaseTransferWizard getTransferSettingsWizard(boolean showBreakpointPage, boolean addComment,
			boolean showSourceTransfer, boolean enableSourceTransfer, IDebugTarget target) {
		BaseTransferWizard wizard = new BaseTransferWizard(showBreakpointPage, showSourceTransfer, enableSourceTransfer, addComment);
		if (showSourceTransfer) {
			wizard.setInitialSourceProjectSelection(getDefaultSelectedProjects(target));
		}
		return wizard;
	}

	/**
	 * Parking stores nothing by default.
	 */
	public void aboutToPark(String uri, IDebugTarget target) throws Exception {
	}

	/**
	 * The projects whose source is offered for transfer at first; none by default.
	 */
	protected IStructuredSelection getDefaultSelectedProjects(IDebugTarget target) {
		return StructuredSelection.EMPTY;
	}
}
