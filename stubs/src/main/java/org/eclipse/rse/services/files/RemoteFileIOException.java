// Stand-in for the Remote System Explorer's RemoteFileIOException (outside code, not on any registry): an I/O failure on a remote file.
package org.eclipse.rse.services.files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;

public class RemoteFileIOException extends RemoteFileException {

	private static final long serialVersionUID = 1L;

	public RemoteFileIOException(Exception e) {
		super(new SimpleSystemMessage("org.eclipse.rse.services", IStatus.ERROR, String.valueOf(e.getMessage()), e)); //$NON-NLS-1$
		initCause(e);
	}
}
