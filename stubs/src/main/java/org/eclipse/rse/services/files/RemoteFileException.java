// Stand-in for the Remote System Explorer's RemoteFileException (outside code, not on any registry): a failure on a remote file.
package org.eclipse.rse.services.files;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RemoteFileException extends SystemMessageException {

	private static final long serialVersionUID = 1L;

	public RemoteFileException(SystemMessage msg) {
		super(msg);
	}
}
