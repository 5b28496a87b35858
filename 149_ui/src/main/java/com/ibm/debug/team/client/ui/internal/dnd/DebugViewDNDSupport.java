package com.ibm.debug.team.client.ui.internal.dnd;

import com.ibm.team.foundation.rcp.core.hyperlinks.Hyperlinks;

/**
 * Lets team debug hyperlinks (dropped or clicked) be opened: registers the team debug hyperlink
 * handler.
 */
public class DebugViewDNDSupport {

	public DebugViewDNDSupport() {
		Hyperlinks.addHandler(new TeamDebugHyperLinkHandler());
	}
}
