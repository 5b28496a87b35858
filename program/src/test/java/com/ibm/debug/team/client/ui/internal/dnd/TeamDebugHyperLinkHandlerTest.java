/*
 * Encodes a repository URI and a session id into one hyperlink and checks that both decode back,
 * with the repository gaining a trailing slash. It also checks that an ordinary repository link
 * decodes to null for both parts.
 */
package com.ibm.debug.team.client.ui.internal.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URI;

import org.junit.Test;

/**
 * A debug session is shared as a hyperlink naming its repository and id.
 */
public class TeamDebugHyperLinkHandlerTest {

	@Test
	public void hyperlinkNamesRepositoryAndSession() throws Exception {
		URI link = TeamDebugHyperLinkHandler.encodeURI("https://team.example.com:9443/ccm", "abc123");
		// The repository decoder takes the link as a string, while the id decoder takes the URI
		// object. "…/ccm" comes back as "…/ccm/".
		assertEquals("https://team.example.com:9443/ccm/", TeamDebugHyperLinkHandler.decodeTeamRepositoryURI(link.toString()));
		assertEquals("abc123", TeamDebugHyperLinkHandler.decodeDebugSessionId(link));
	}

	@Test
	public void otherLinksAreNotTeamDebugLinks() throws Exception {
		URI other = new URI("https://team.example.com/ccm/resource/itemName/42");
		assertNull(TeamDebugHyperLinkHandler.decodeTeamRepositoryURI(other.toString()));
		assertNull(TeamDebugHyperLinkHandler.decodeDebugSessionId(other));
	}
}
