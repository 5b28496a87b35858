// Stand-in for the Remote System Explorer's ISystemMessageLine (outside code, not on any registry): the place of a
// page or dialog where messages and errors are shown.
package org.eclipse.rse.ui.messages;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemMessageLine {

	void clearErrorMessage();

	void clearMessage();

	String getErrorMessage();

	String getMessage();

	void setErrorMessage(String message);

	void setErrorMessage(SystemMessage message);

	void setMessage(String message);
}
