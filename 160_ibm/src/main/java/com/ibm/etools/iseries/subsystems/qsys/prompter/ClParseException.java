/*
 * Exception for CL parse failures that carries either plain text or a SystemMessage;
 * getSystemMessage turns plain text into an error message on first call and caches it in _msg for
 * later calls.
 */
package com.ibm.etools.iseries.subsystems.qsys.prompter;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ClParseException extends Exception {

	public static final String Copyright = "(C) Copyright Sample Vendor 2003  All Rights Reserved.";
	SystemMessage _msg = null;

	public ClParseException() {
		super();
	}

	public ClParseException(String message) {
		super(message);
	}

	public ClParseException(SystemMessage msg) {		
		_msg = msg;
	}
		
	public SystemMessage getSystemMessage() {
		try {
			// Only the String constructor supplies text, so the no-arg constructor yields null and
			// the SystemMessage constructor returns the message it was given.
			if (_msg == null && getMessage() != null)
			{
				// We have an invalid message, lets write a good default..
				String messageText = QSYSCLPrompterResources.RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR;
				String messageDetails = NLS.bind(QSYSCLPrompterResources.RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR_DATAILS, getMessage());
				
				_msg = new SystemMessage("EVF", "CL", "9999", 'E', messageText, messageDetails); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
		catch (Exception e) {
			
		}
		return _msg;
	}
	
}
