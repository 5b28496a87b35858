package com.ibm.debug.team.client.ui.internal.dnd;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.ITeamDebugDelegate;
import com.ibm.debug.team.client.ui.internal.ITeamDebugUIConstants;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.TeamDebugDelegateManager;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;
import com.ibm.team.foundation.rcp.core.hyperlinks.IHyperlinkHandler;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Team debug hyperlinks name a debug session in a team repository:
 * &lt;repository URI&gt;/com.ibm.debug.team/debugsession/&lt;session id&gt;. Opening one hands it to
 * the team debug delegate of the session's debug model.
 */
public class TeamDebugHyperLinkHandler implements IHyperlinkHandler {

	private static final String MARKER = ITeamDebugUIConstants.TEAM_DEBUG_SERVICE_ID + "/" + ITeamDebugUIConstants.DEBUG_SESSION_URI_ID + "/"; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The hyperlink of a debug session in a repository.
	 */
	public static URI encodeURI(String repositoryURI, String debugSessionId) throws URISyntaxException {
		String base = repositoryURI.endsWith("/") ? repositoryURI : repositoryURI + "/"; //$NON-NLS-1$ //$NON-NLS-2$
		return new URI(base + MARKER + debugSessionId);
	}

	/**
	 * The repository URI a team debug hyperlink names, or null if it is no team debug hyperlink.
	 */
	public static String decodeTeamRepositoryURI(String uri) {
		if (uri == null) {
			return null;
		}
		int index = uri.indexOf(MARKER);
		if (index <= 0) {
			return null;
		}
		return uri.substring(0, index);
	}

	/**
	 * The debug session id a team debug hyperlink names, or null if it is no team debug hyperlink.
	 */
	public static String decodeDebugSessionId(URI uri) {
		if (uri == null) {
			return null;
		}
		String text = uri.toString();
		int index = text.indexOf(MARKER);
		if (index < 0) {
			return null;
		}
		String id = text.substring(index + MARKER.length());
		int end = id.indexOf('/');
		if (end >= 0) {
			id = id.substring(0, end);
		}
		return id.length() == 0 ? null : id;
	}

	public boolean canOpen(URI uri) {
		return decodeTeamRepositoryURI(uri.toString()) != null && decodeDebugSessionId(uri) != null;
	}

	/**
	 * Looks the session up on the server and lets the delegate of its debug model open the link.
	 */
	public IStatus open(URI uri, ContextProvider provider, IProgressMonitor monitor) {
		String repositoryURI = decodeTeamRepositoryURI(uri.toString());
		ITeamDebugClientLibrary library = TeamDebugUIUtil.getTeamDebugClientLibrary(repositoryURI);
		if (library == null) {
			return Status.CANCEL_STATUS;
		}
		try {
			EDebugSession session = library.getDebugSessionById(decodeDebugSessionId(uri));
			if (session == null) {
				return Status.CANCEL_STATUS;
			}
			ITeamDebugDelegate delegate = TeamDebugDelegateManager.getManager().getDelegate(session.getApplicationType());
			if (delegate == null) {
				return Status.CANCEL_STATUS;
			}
			return delegate.openHyperlink(uri, provider, monitor);
		} catch (TeamRepositoryException e) {
			return TeamDebugUIUtil.newErrorStatus(e.getMessage(), e);
		}
	}
}
