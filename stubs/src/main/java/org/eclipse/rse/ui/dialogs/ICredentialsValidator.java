// Stand-in for the Remote System Explorer (org.eclipse.rse.ui.dialogs): checks a user id and password
// with the host before they are used.
package org.eclipse.rse.ui.dialogs;

import org.eclipse.rse.core.subsystems.ICredentials;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ICredentialsValidator {

	/** @return null if the credentials are accepted, else the message telling why not */
	SystemMessage validate(ICredentials credentials);
}
