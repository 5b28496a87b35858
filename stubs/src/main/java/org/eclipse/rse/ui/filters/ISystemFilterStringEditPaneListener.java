// Stand-in for the Remote System Explorer's ISystemFilterStringEditPaneListener (outside code, not on any registry):
// told when the filter string of an edit pane changes, with the pane's error message (null when it is valid).
package org.eclipse.rse.ui.filters;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemFilterStringEditPaneListener {

	void filterStringChanged(SystemMessage message);
}
