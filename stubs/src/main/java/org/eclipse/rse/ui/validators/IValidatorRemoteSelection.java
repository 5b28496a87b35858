// Stand-in for the Remote System Explorer's IValidatorRemoteSelection (outside code, not on any registry): checks a selection in a remote-object selection dialog.
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

public interface IValidatorRemoteSelection {

	/** Null when the selection is fine, else the message to show. */
	SystemMessage isValid(IHost selectedConnection, Object[] selectedObjects, ISystemRemoteElementAdapter[] remoteAdaptersForSelectedObjects);
}
