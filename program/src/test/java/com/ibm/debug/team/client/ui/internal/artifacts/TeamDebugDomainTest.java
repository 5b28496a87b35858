/*
 * Checks that opening a team session from the navigator reaches the session's hyperlink with a
 * context that names its debug user. The test builds a session with one user and registers a
 * hyperlink handler that accepts only that session's URI and records the context provider it gets.
 * It then opens the session through TeamDebugDomain and reads the user from the recorded context.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.team.client.ui.internal.transfer.TeamDebugContext;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;
import com.ibm.team.foundation.rcp.core.hyperlinks.Hyperlinks;
import com.ibm.team.foundation.rcp.core.hyperlinks.IHyperlinkHandler;

import java.net.URI;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

public class TeamDebugDomainTest {

	/**
	 * A session found in the team navigator, opened, is taken through its hyperlink with a context that names the
	 * user who debugs it, whom the receive dialog names.
	 */
	@Test
	public void sessionOpenedInTheNavigatorNamesItsUser() throws Exception {
		EDebugSession eSession = ModelFactory.eINSTANCE.createEDebugSession();
		eSession.setId("s42");
		EUser alice = ModelFactory.eINSTANCE.createEUser();
		alice.setUserId("alice");
		eSession.getUsers().put("alice", alice);
		TeamDebugSession session = new TeamDebugSession("https://localhost:9443/team/", eSession);
		URI link = session.getAdapter(URI.class);
		// With capacity one, a second open would make add throw an IllegalStateException instead
		// of queuing quietly.
		BlockingQueue<ContextProvider> opened = new ArrayBlockingQueue<ContextProvider>(1);
		Hyperlinks.addHandler(new IHyperlinkHandler() {
			public boolean canOpen(URI uri) {
				return link.equals(uri);
			}

			public IStatus open(URI uri, ContextProvider provider, IProgressMonitor monitor) {
				opened.add(provider);
				return Status.OK_STATUS;
			}
		});
		new TeamDebugDomain().open(null, new StructuredSelection(session));
		// Waits up to 20 seconds, so the handler may be called on another thread; poll returns
		// null if it never is.
		ContextProvider provider = opened.poll(20, TimeUnit.SECONDS);
		assertEquals("alice", ((TeamDebugContext) provider.getUIContext()).getCurrentDebugUser());
	}
}
